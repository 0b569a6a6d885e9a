package b0;

import android.content.Context;

/** Stand-in for AndroidX Core's ContextCompat under its obfuscated name (a = checkSelfPermission, b = getColor). */
public final class a_2 {
    private a_2() {
    }

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int b(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
