package androidx.navigation;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Stand-in for AndroidX Navigation's lookup of the NavController that a view holds as its tag. */
public final class ViewNavControllerLookup implements Function1<View, NavController> {
    public static final ViewNavControllerLookup INSTANCE = new ViewNavControllerLookup();

    @Override
    public NavController invoke(View view) {
        Object tag = view.getTag(NavController.VIEW_TAG);
        return tag instanceof NavController ? (NavController) tag : null;
    }
}
