package com.google.firebase.inject;

/** Stand-in for Firebase components' Provider. */
public interface Provider {
    Object get();
}
