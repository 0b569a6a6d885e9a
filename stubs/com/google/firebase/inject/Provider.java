package com.google.firebase.inject;

/** Stand-in for Firebase components' Provider: the value once it is available. */
public interface Provider<T> {
    T get();
}
