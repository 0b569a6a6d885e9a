package androidx.core.app;

import android.app.Activity;

/** Stand-in for AndroidX Core's ActivityCompat, with its API-28 helper. */
public final class ActivityCompat {
    private ActivityCompat() {
    }

    public static final class Api28Impl {
        private Api28Impl() {
        }

        /** Activity.requireViewById: the view, or IllegalArgumentException when absent. */
        public static Object requireViewById(Activity activity, int id) {
            return activity.requireViewById(id);
        }
    }
}
