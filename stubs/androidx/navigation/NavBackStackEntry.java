package androidx.navigation;

import android.os.Bundle;

/** Stand-in for AndroidX Navigation's NavBackStackEntry: one destination on the back stack. */
public final class NavBackStackEntry {
    public final NavDestination destination;
    private final Bundle arguments;

    public NavBackStackEntry(NavDestination destination, Bundle arguments) {
        this.destination = destination;
        this.arguments = arguments;
    }

    public NavDestination getDestination() {
        return destination;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
