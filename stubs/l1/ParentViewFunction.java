package l1;

import android.view.View;
import android.view.ViewParent;

import java.util.function.Function;

/** Stand-in for AndroidX Navigation's "parent view" step of findNavController: a view's parent, if it is a view. */
public final class ParentViewFunction implements Function<View, View> {
    public static final ParentViewFunction INSTANCE = new ParentViewFunction();

    @Override
    public View apply(View view) {
        ViewParent parent = view.getParent();
        return parent instanceof View ? (View) parent : null;
    }
}
