package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network's start-up (an ad service, not rebuilt): nothing to initialise. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
