package l1;

import android.view.View;

import java.util.function.Function;

/** Stand-in for AndroidX Navigation's lookup of the NavController that a view holds as its tag. */
public final class ViewNavControllerLookup implements Function<View, NavController> {
    public static final ViewNavControllerLookup INSTANCE = new ViewNavControllerLookup();

    @Override
    public NavController apply(View view) {
        Object tag = view.getTag(NavController.VIEW_TAG);
        return tag instanceof NavController ? (NavController) tag : null;
    }
}
