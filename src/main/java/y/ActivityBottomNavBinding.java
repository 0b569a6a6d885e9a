/*
 * A view binding for the bottom-navigation activity's layout that holds the root, the content
 * container, a divider and the BottomNavigationView.
 */
package y;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** View binding of layout activity_bottom_nav. */
public final class ActivityBottomNavBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout container;
    public final View divider;
    public final BottomNavigationView navView;

    /**
     * Only stores the views it is given; callers reach the navigation menu through navView.
     */
    public ActivityBottomNavBinding(ConstraintLayout rootView, ConstraintLayout container, View divider,
            BottomNavigationView navView) {
        this.rootView = rootView;
        this.container = container;
        this.divider = divider;
        this.navView = navView;
    }
}
