package com.google.firebase.sessions;

/** Stand-in for Firebase Sessions' SessionEvent. */
public final class SessionEvent {
}
