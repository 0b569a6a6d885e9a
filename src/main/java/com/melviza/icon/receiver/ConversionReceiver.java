/*
 * Stops ConvertService whenever a broadcast arrives; the intent's action and extras are never
 * read, so every broadcast delivered here has the same effect.
 */
package com.melviza.icon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melviza.icon.service.ConvertService;

public class ConversionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startServiceIntent = new Intent(context, ConvertService.class);
        context.stopService(startServiceIntent);
    }

}
