package androidx.navigation;

import android.view.View;
import android.view.ViewParent;

import kotlin.jvm.functions.Function1;

/** Stand-in for AndroidX Navigation's "parent view" step of findNavController: a view's parent, if it is a view. */
public final class ParentViewFunction implements Function1<View, View> {
    public static final ParentViewFunction INSTANCE = new ParentViewFunction();

    @Override
    public View invoke(View view) {
        ViewParent parent = view.getParent();
        return parent instanceof View ? (View) parent : null;
    }
}
