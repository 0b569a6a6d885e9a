package com.google.firebase.perf.config;

import android.util.Log;

/** Stand-in for Firebase Performance's remote config manager (not rebuilt): a failed fetch is logged. */
public final class RemoteConfigManager {
    public static void b(RemoteConfigManager manager, Exception e) {
        Log.w("FirebasePerformance", "Remote config fetch failed", e);
    }
}
