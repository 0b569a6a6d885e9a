package magick;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the ImageMagick JNI port's Android set-up: the cache folder that image work may
 * use for its temporary files.
 */
public final class AndroidMagick {
    private static File cacheDir;

    private AndroidMagick() {
    }

    public static void setCacheDir(Context context) {
        cacheDir = context.getCacheDir();
    }

    public static File getCacheDir() {
        return cacheDir;
    }
}
