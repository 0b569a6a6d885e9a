// Stand-in for AndroidX core's outlined BlendModeColorFilter constructor under its obfuscated name.
package a0;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class w_2 {
    private w_2() {
    }

    public static BlendModeColorFilter c(int color, BlendMode mode) {
        return new BlendModeColorFilter(color, mode);
    }
}
