package com.google.firebase.crashlytics.internal;

/** Stand-in for Crashlytics' NativeSessionFileProvider (the NDK SDK, not rebuilt). */
public interface NativeSessionFileProvider {
}
