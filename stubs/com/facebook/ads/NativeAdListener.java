package com.facebook.ads;

/** Stand-in for Facebook Audience Network's NativeAdListener (an ad service, not rebuilt). */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
