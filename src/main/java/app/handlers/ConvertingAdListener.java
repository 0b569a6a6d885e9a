/*
 * Listens to the interstitial ad shown by the converting screen and logs load, click, impression
 * and error events under the activity's tag. Only dismissal changes state: it drops the activity's
 * ad reference and opens the bottom navigation screen with a flag asking it to move to the
 * converted list.
 */
package app.handlers;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.melviza.icon.ui.ActivityConverting;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

public final class ConvertingAdListener implements InterstitialAdListener {
    public final ActivityConverting converting;

    public ConvertingAdListener(ActivityConverting converting) {
        this.converting = converting;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        Log.d(converting.tag, "Interstitial ad clicked!");
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        Log.d(converting.tag, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        Log.e(converting.tag, "Interstitial ad displayed." + adError.getErrorMessage());
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        converting.interstitialAd = null;
        Intent intent = new Intent(converting, ActivityBottomNav.class);
        // When a bottom navigation activity is already in the task, CLEAR_TOP finishes the
        // activities above it, such as this converting screen, instead of adding another copy on
        // top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("MOVE_TO_CONVERTED", true);
        converting.startActivity(intent);
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        Log.e(converting.tag, "Interstitial ad displayed.");
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        Log.d(converting.tag, "Interstitial ad impression logged!");
    }
}
