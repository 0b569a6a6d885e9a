/*
 * Hosts the bottom navigation screen: it inflates the layout by hand, finds the navigation host
 * view, and looks up the NavController attached to it or to one of its parents. The nav bar is
 * then tied to that controller both ways: item taps go to a CallbackDispatcher built with code 0
 * and the controller, and destination changes reach the bar through a NavViewDestinationListener.
 * A MOVE_TO_CONVERTED intent extra switches to the converted tab at start. showAlert and
 * onLimitExceeded are entry points for other code that holds this activity.
 */
package com.melviza.icon.ui.bottom_nav;

import androidx.core.app.ActivityCompat;

import android.os.Build;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.ParentViewFunction;
import androidx.navigation.ViewNavControllerLookup;
import androidx.navigation.ui.NavViewDestinationListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityBuyPremium;

import androidx.viewbinding.ViewBindings;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import kotlin.collections.ArrayDeque;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import app.callback.CallbackDispatcher;
import app.util.DialogAndFileUtils;

import y.ActivityBottomNavBinding;

public class ActivityBottomNav extends AppCompatActivity {
    public ActivityBottomNavBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.activity_bottom_nav, null, false);
        ConstraintLayout root = (ConstraintLayout) v;
        // i always holds the id being looked up, so the throw at the end names whichever required
        // view was absent.
        int i = R.id.divider;
        View divider = ViewBindings.findChildViewById(v, i);
        if (divider != null) {
            i = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(v, i);
            if (navView != null) {
                binding = new ActivityBottomNavBinding(root, root, divider, navView);
                setContentView(root);

                View navHostView;
                // From API 28 requireViewById throws on its own when the id is absent; older
                // releases need the explicit null check.
                if (Build.VERSION.SDK_INT >= 28) {
                    navHostView = (View) ActivityCompat.Api28Impl.requireViewById(this, R.id.nav_host_fragment_activity_bottom_nav);
                } else {
                    navHostView = findViewById(R.id.nav_host_fragment_activity_bottom_nav);
                    if (navHostView == null) {
                        throw new IllegalArgumentException("ID does not reference a View inside this Activity");
                    }
                }

                // Walk up from the host view and take the first NavController attached to it or a parent.
                Sequence<View> parentViews = SequencesKt.generateSequence(navHostView, ParentViewFunction.INSTANCE);
                ViewNavControllerLookup lookup = ViewNavControllerLookup.INSTANCE;
                Sequence<NavController> controllers = SequencesKt.map(parentViews, lookup);
                Sequence<NavController> nonNullControllers = SequencesKt.filterNotNull(controllers);
                Iterator<NavController> iterator = nonNullControllers.iterator();
                // The sequence is lazy, so the parent walk stops at the first view that has a
                // controller.
                NavController navController = iterator.hasNext() ? iterator.next() : null;
                if (navController == null) {
                    throw new IllegalStateException("Activity " + this
                            + " does not have a NavController set on " + R.id.nav_host_fragment_activity_bottom_nav);
                }

                NavigationBarView navigationBarView = binding.navView;
                navigationBarView.setOnItemSelectedListener(new CallbackDispatcher(0, navController));
                // The controller keeps the listener for as long as it lives; the weak reference
                // stops that from holding the nav bar view in memory.
                WeakReference reference = new WeakReference<>(navigationBarView);
                NavViewDestinationListener destinationListener = new NavViewDestinationListener(reference, navController);
                // Adding straight to the listener list does not report the current destination, so
                // it is delivered by hand below for the bar to match the screen already shown.
                navController.onDestinationChangedListeners.add(destinationListener);
                ArrayDeque<NavBackStackEntry> backQueue = navController.getBackQueue();
                // With an empty back stack there is no destination yet to report.
                if (!backQueue.isEmpty()) {
                    NavBackStackEntry lastEntry = backQueue.last();
                    NavDestination destination = lastEntry.getDestination();
                    lastEntry.getArguments();
                    destinationListener.onDestinationChanged(navController, destination);
                }

                if(getIntent().getBooleanExtra("MOVE_TO_CONVERTED", false)){
                    // setSelectedItemId behaves like tapping the item, so the switch goes through
                    // the selection listener set above.
                    binding.navView.setSelectedItemId(R.id.navigation_converted);
                }
                // Returning here skips the missing-view throw below.
                return;
            }
        }
        // Reached only when divider or nav_view is missing; i then holds that view's id.
        String missingId = v.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The app's alert (title, message, OK) over this screen. */
    public void showAlert(String title, String message) {
        // The popup is centred over the whole window by anchoring it to the decor view with no
        // offset.
        DialogAndFileUtils.createAlertDialog(message, this, title)
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** After a free user's selection was cut to the free limit, premium is offered. */
    public void onLimitExceeded() {
        startActivity(new Intent(this, ActivityBuyPremium.class));
    }
}
