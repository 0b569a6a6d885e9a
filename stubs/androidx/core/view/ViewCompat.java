package androidx.core.view;

import android.view.ContentInfo;
import android.view.View;

/** Stand-in for AndroidX Core's ViewCompat: performReceiveContent. */
public final class ViewCompat {
    private ViewCompat() {
    }

    /** The content that the view did not take, or null when it took all of it. */
    public static Object performReceiveContent(View view, Object content) {
        return content instanceof ContentInfo ? view.performReceiveContent((ContentInfo) content) : content;
    }
}
