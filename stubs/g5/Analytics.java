package g5;

import android.view.View;

/** Stand-in for AndroidX ViewBinding's ViewBindings.findChildViewById under an obfuscated name. */
public final class Analytics {
    private Analytics() {
    }

    /** The view with the id inside root, or null. */
    public static View findChildViewById(View root, int id) {
        return root.findViewById(id);
    }
}
