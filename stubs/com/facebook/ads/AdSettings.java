package com.facebook.ads;

/** Stand-in for Facebook Audience Network's AdSettings (an ad service, not rebuilt): test devices need no setting here. */
public final class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
    }
}
