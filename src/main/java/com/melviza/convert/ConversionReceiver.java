/*
 * Stops ConvertService whenever any broadcast reaches this receiver; the intent's action and
 * extras are never read.
 */
package com.melviza.convert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConversionReceiver extends BroadcastReceiver {
    public ConversionReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, ConvertService.class);
        context.stopService(i);
    }


}
