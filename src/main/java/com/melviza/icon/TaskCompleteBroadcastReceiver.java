/*
 * Deletes the app's thumbnail and temporary folders under external storage whenever a broadcast
 * arrives. A folder that is missing, is not a directory or is empty is skipped.
 */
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
        // The child path's leading slash is still resolved beneath the storage root, not at the
        // filesystem root.
        File thumbnailsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ImageConverter/.Thumbnails");
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ImageConverter/.temp");
        if (thumbnailsDir.exists() && thumbnailsDir.isDirectory() && thumbnailsDir.list().length > 0) {
            FileUtils.deleteDirectory(thumbnailsDir);
        }
        if (tempDir.exists() && tempDir.isDirectory() && tempDir.list().length > 0) {
            FileUtils.deleteDirectory(tempDir);
        }
    }
}
