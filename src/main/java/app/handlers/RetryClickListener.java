/*
 * Handles a button of the converting screen's failure dialog. When the button label is the retry
 * string, it restarts conversion on the bound service with the activity's stored files and
 * settings. If no service is bound, it starts and binds ConvertService instead.
 */
package app.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;
import com.melviza.icon.ui.ActivityConverting;

public final class RetryClickListener implements DialogInterface.OnClickListener {

    public final ActivityConverting activity;

    public final String buttonLabel;

    public RetryClickListener(ActivityConverting activity, String buttonLabel) {
        this.activity = activity;
        this.buttonLabel = buttonLabel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The label given at construction is compared with the localized retry text, so a listener
        // built with any other label does nothing.
        if (buttonLabel.equals(activity.getString(R.string.retry))) {
            activity.conversionFailed = false;
            try {
                // boundService is copied first. If it is null, the startConversion call below
                // throws NullPointerException and control passes to the catch.
                activity.convertService = activity.boundService;
                // Progress is reset before the call, so it stays reset even when the catch path
                // runs.
                activity.binding.progressBar.setMax(100);
                activity.binding.progressText.setText("");
                Log.e("check Service", "check");
                // The static inputFiles and outputFormats are passed together with the activity's
                // resize and compression values, and Boolean.TRUE as the fourth argument.
                activity.convertService.startConversion(ActivityConverting.inputFiles, ActivityConverting.outputFormats,
                        activity.resize, Boolean.TRUE, activity.compression);
            } catch (NullPointerException e) {
                // The service is not bound yet: start and bind it again
                try {
                    try {
                        // This path doesn't call startConversion itself; it only starts the
                        // service and binds it through the activity's serviceConnection.
                        activity.serviceIntent = new Intent(activity, ConvertService.class);
                        activity.startService(activity.serviceIntent);
                        activity.bindService(activity.serviceIntent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
