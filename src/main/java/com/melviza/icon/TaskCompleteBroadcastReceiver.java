package com.melviza.icon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.melviza.utils.FileUtils;

import java.io.File;

public class TaskCompleteBroadcastReceiver extends BroadcastReceiver {

    public TaskCompleteBroadcastReceiver() {
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        File t = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ImageConverter/.Thumbnails");
        File t2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ImageConverter/.temp");
        if (t.exists() && t.isDirectory() && t.list().length > 0) {
            FileUtils.deleteDirectory(t);
        }
        if (t2.exists() && t2.isDirectory() && t2.list().length > 0) {
            FileUtils.deleteDirectory(t2);
        }
    }
}
