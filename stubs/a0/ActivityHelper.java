package a0;

import android.app.Activity;

/** Stand-in for AndroidX Core's ActivityCompat API-28 helper under its obfuscated package. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static final class Api28 {
        private Api28() {
        }

        /** Activity.requireViewById: the view, or IllegalArgumentException when absent. */
        public static Object requireViewById(Activity activity, int id) {
            return activity.requireViewById(id);
        }
    }
}
