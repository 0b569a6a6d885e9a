/*
 * Acts on the view button of a dialog on the converting screen. It shows the activity's
 * interstitial ad if one is held, and otherwise starts ActivityBottomNav with the
 * "MOVE_TO_CONVERTED" extra set to true.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityConverting;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

public final class ViewConvertedListener implements DialogInterface.OnClickListener {

    public final ActivityConverting activity;
    public final String buttonLabel;

    public ViewConvertedListener(ActivityConverting activity, String buttonLabel) {
        this.activity = activity;
        this.buttonLabel = buttonLabel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The label given at construction is compared with the localized view string; any other
        // label makes the click do nothing.
        if (buttonLabel.equals(activity.getString(R.string.view))) {
            InterstitialAd convertedAd = activity.interstitialAd;
            if (convertedAd != null) {
                convertedAd.show();
            } else {
                Intent home = new Intent(activity, ActivityBottomNav.class);
                // If an ActivityBottomNav is already in the task, CLEAR_TOP removes the activities
                // above it rather than stacking a new one on top.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.putExtra("MOVE_TO_CONVERTED", true);
                activity.startActivity(home);
            }
        }
    }
}
