package com.google.firebase.remoteconfig.internal;

/** Stand-in for Remote Config's fetch handler (not rebuilt): its response type. */
public final class ConfigFetchHandler {
    public static final class FetchResponse {
    }
}
