package androidx.viewbinding;

import android.view.View;

/** Stand-in for AndroidX ViewBinding's ViewBindings. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /** The view with the id inside root, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View root, int id) {
        return (T) root.findViewById(id);
    }
}
