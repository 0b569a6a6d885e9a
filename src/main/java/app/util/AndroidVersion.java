/*
 * Compares the device's SDK level against the Android 10 (Q) and Android 11 (R) version codes.
 */
package app.util;

import android.os.Build;

public final class AndroidVersion {

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

}
