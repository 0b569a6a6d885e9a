package app.memory;

import android.app.ActivityManager;
import android.content.Context;

import logging.AndroidLogger;

public final class DeviceMemory {
    public final Runtime runtime;
    public final ActivityManager activityManager;
    public final ActivityManager.MemoryInfo memoryInfo;

    /**
     * Memory info is filled once here and is not refreshed later.
     */
    public DeviceMemory(Context context) {
        this.runtime = Runtime.getRuntime();
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.memoryInfo = new ActivityManager.MemoryInfo();
        this.activityManager.getMemoryInfo(this.memoryInfo);
    }

    static {
        // Makes sure the shared logger is set up.
        AndroidLogger.getInstance();
    }
}
