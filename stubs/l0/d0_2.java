package l0;

import android.view.ContentInfo;
import android.view.View;

/** Stand-in for AndroidX Core's ViewCompat under its obfuscated name: n = performReceiveContent. */
public final class d0_2 {
    private d0_2() {
    }

    /** The content that the view did not take, or null when it took all of it. */
    public static Object n(View view, Object content) {
        return content instanceof ContentInfo ? view.performReceiveContent((ContentInfo) content) : content;
    }
}
