/*
 * Stops ConvertService whenever any broadcast reaches this receiver, ignoring the intent's action
 * and extras.
 */
package com.melviza.icon.convert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConversionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stops the conversion service when this broadcast arrives
        Intent i = new Intent(context, ConvertService.class);
        // If the service isn't running, stopService returns false and nothing else happens.
        context.stopService(i);
    }
}
