package com.melviza.convert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.melviza.utils.Utils;

import java.io.File;

public class TaskCompleteBroadcastReceiver extends BroadcastReceiver {

    public TaskCompleteBroadcastReceiver() {
    }

    @Override

    public void onReceive(final Context context, Intent arg1) {
        File Temp = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ImageConverter/.Temp");
        if (Temp.exists() && Temp.isDirectory()) {
            String[] files = Temp.list();
            if (files.length > 0) {
                Utils.deleteRecursive(Temp);
            }
        }
    }
}
