/*
 * Adds a loaded native ad to the converting screen and logs load errors under the activity's log
 * tag. The click, impression and media callbacks do nothing.
 */
package app.handlers;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.melviza.icon.ui.ActivityConverting;

public final class ConvertingAdListener2 implements NativeAdListener {

    public final ActivityConverting activity;

    public ConvertingAdListener2(ActivityConverting activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        Log.e(activity.logTag, "Interstitial ad displayed." + adError.getErrorMessage());
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        NativeAd nativeAd = activity.nativeAd;
        // Drops callbacks for any ad other than the one the activity currently holds, and all
        // callbacks once that field is null, so a stale load never adds a view.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        View adView = NativeAdView.render(activity, nativeAd);

        // The view is appended, not swapped in, so each accepted load adds one more view to the
        // container.
        activity.binding.adContainer.addView(adView);
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }

    @Override
    public final void onMediaDownloaded(Ad ad) {
    }
}
