package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.navigation.NavController;

/**
 * Stand-in for AndroidX's FragmentContainerView holding a NavHostFragment: a frame whose
 * app:navGraph attribute makes it the host of a NavController that shows the graph's fragments.
 */
public final class FragmentContainerView extends FrameLayout {
    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("navGraph")) {
                new NavController(this, attrs.getAttributeResourceValue(i, 0));
            }
        }
    }
}
