/*
 * Captures the display size in pixels at construction and scales a base of 720 by screen density.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenMetrics {
    public final float height;
    public final float width;
    public final Context context;

    public ScreenMetrics(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        height = metrics.heightPixels;
        width = metrics.widthPixels;
    }

    public float getDensityPixels() {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Density over the 160 dpi baseline times 720, e.g. 480 dpi gives 3 × 720 = 2160.
        return (densityDpi / DisplayMetrics.DENSITY_DEFAULT) * 720;
    }

}
