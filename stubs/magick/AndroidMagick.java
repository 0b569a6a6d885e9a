package magick;

import android.content.Context;

/**
 * Stand-in for the ImageMagick JNI port's Android set-up, which points the native library's cache
 * at the app's cache folder; the stand-in's image work needs no cache.
 */
public final class AndroidMagick {
    private AndroidMagick() {
    }

    public static void setCacheDir(Context context) {
    }
}
