package com.google.firebase.crashlytics.internal.model;

/** Stand-in for Crashlytics' StaticSessionData (the crash SDK, not rebuilt). */
public final class StaticSessionData {
}
