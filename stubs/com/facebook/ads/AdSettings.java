package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Facebook Audience Network's AdSettings (an ad service, not rebuilt): keeps the test devices named. */
public final class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
