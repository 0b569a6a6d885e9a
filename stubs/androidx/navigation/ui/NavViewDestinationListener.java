package androidx.navigation.ui;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.navigation.NavigationBarView;

import java.lang.ref.WeakReference;

/**
 * Stand-in for AndroidX NavigationUI's destination listener of setupWithNavController: keeps the
 * bar's selected tab on the current destination, and leaves the controller once the bar is gone.
 */
public final class NavViewDestinationListener implements NavController.OnDestinationChangedListener {
    private final WeakReference<NavigationBarView> viewReference;
    private final NavController navController;

    public NavViewDestinationListener(WeakReference<NavigationBarView> viewReference, NavController navController) {
        this.viewReference = viewReference;
        this.navController = navController;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination) {
        NavigationBarView view = viewReference.get();
        if (view == null) {
            navController.removeOnDestinationChangedListener(this);
            return;
        }
        if (view.getMenu().findItem(destination.getId()) != null) view.markChecked(destination.getId());
    }
}
