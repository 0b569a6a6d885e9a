/*
 * Stops ConvertService whenever any broadcast reaches this receiver, because onReceive ignores the
 * intent's action and extras.
 */
package com.melviza.icon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConversionReceiver extends BroadcastReceiver {

    public ConversionReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, ConvertService.class);
        context.stopService(serviceIntent);
    }
}
