package com.google.firebase.inject;

/** Stand-in for Firebase components' Deferred: its handler type. */
public interface Deferred {
    interface DeferredHandler {
        void handle(Provider provider);
    }
}
