/*
 * On any broadcast, deletes the hidden .Temp folder under ImageConverter on external storage, but
 * only if it exists, is a directory and lists at least one entry.
 */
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

    public void onReceive(final Context context, Intent intent) {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ImageConverter/.Temp");
        if (tempDir.exists() && tempDir.isDirectory()) {
            String[] files = tempDir.list();
            if (files.length > 0) {
                Utils.deleteRecursive(tempDir);
            }
        }
    }
}
