package com.google.firebase.remoteconfig.internal;

/** Stand-in for Remote Config's fetch handler under its obfuscated name (not rebuilt): its response type. */
public final class b_2 {
    public static final int[] j = {2, 4, 8, 16, 32, 64, 128, 256};

    public static final class a_2 {
    }
}
