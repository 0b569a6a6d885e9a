package analytics;

import android.os.Bundle;

import com.melviza.icon.ImageConverterApplication;

/** The app's event logging through the application's FirebaseAnalytics. */
public final class Analytics {
    private Analytics() {
    }

    /** Logs the event named by category with its action and label. */
    public static void logEvent(String category, String action, String label, ImageConverterApplication app) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        log(category, params, app);
    }

    public static void logLabelEvent(String category, String action, String label, ImageConverterApplication app) {
        logEvent(category, action, label, app);
    }

    public static void logEvent(String category, String action, int value, ImageConverterApplication app) {
        logValueEvent(category, action, value, app);
    }

    /** Logs the event named by category with its action and a count or size. */
    public static void logValueEvent(String category, String action, int value, ImageConverterApplication app) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putInt("value", value);
        log(category, params, app);
    }

    private static void log(String category, Bundle params, ImageConverterApplication app) {
        if (app != null && app.mFirebaseAnalytics != null) app.mFirebaseAnalytics.logEvent(category, params);
    }
}
