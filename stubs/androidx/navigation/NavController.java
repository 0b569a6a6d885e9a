package androidx.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.ArrayDeque;

/**
 * Stand-in for AndroidX Navigation's NavController (with NavHostFragment's part): reads the nav
 * graph resource, shows each destination's fragment in its host view through the activity's
 * FragmentManager, keeps the back stack and tells its listeners of each change. A top-level
 * navigation pops back to the start destination first, as the bottom bar's navigation does.
 */
public final class NavController {
    public static final int VIEW_TAG = com.melviza.icon.R.id.nav_controller_view_tag;

    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, NavDestination destination);
    }

    public final ArrayDeque<NavBackStackEntry> backQueue = new ArrayDeque<>();
    public final List<OnDestinationChangedListener> onDestinationChangedListeners = new CopyOnWriteArrayList<>();
    private final List<NavDestination> graph = new ArrayList<>();
    private final View host;
    private int startDestination;

    public NavController(View host, int graphRes) {
        this.host = host;
        host.setTag(VIEW_TAG, this);
        readGraph(host.getContext(), graphRes);
        navigate(startDestination);
    }

    private void readGraph(Context context, int graphRes) {
        try (XmlResourceParser parser = context.getResources().getXml(graphRes)) {
            for (int type = parser.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlResourceParser.START_TAG) continue;
                int id = 0;
                String className = null;
                CharSequence label = null;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    if (name.equals("startDestination")) startDestination = parser.getAttributeResourceValue(i, 0);
                    else if (name.equals("id")) id = parser.getAttributeResourceValue(i, 0);
                    else if (name.equals("name")) className = parser.getAttributeValue(i);
                    else if (name.equals("label")) label = context.getText(parser.getAttributeResourceValue(i, 0));
                }
                if (parser.getName().equals("fragment")) graph.add(new NavDestination(id, className, label));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the navigation graph", e);
        }
    }

    public ArrayDeque<NavBackStackEntry> getBackQueue() {
        return backQueue;
    }

    public void removeOnDestinationChangedListener(OnDestinationChangedListener listener) {
        onDestinationChangedListeners.remove(listener);
    }

    public NavDestination findDestination(int id) {
        for (NavDestination destination : graph) {
            if (destination.id == id) return destination;
        }
        return null;
    }

    public NavDestination getCurrentDestination() {
        return backQueue.isEmpty() ? null : backQueue.last().destination;
    }

    /** Shows the destination's fragment; returns false for an id that the graph lacks. */
    public boolean navigate(int destinationId) {
        NavDestination destination = findDestination(destinationId);
        // An unknown id gives false here, where the library's navigate(int) throws
        // IllegalArgumentException.
        if (destination == null) return false;
        // Navigating to the current destination does nothing here; the library would push a second
        // entry for it unless single-top is asked.
        if (destination == getCurrentDestination()) return true;
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(destination.className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + destination.className, e);
        }
        // The library's plain navigate only pushes; this one first cuts the stack to its first
        // entry, or empties it for the start destination.
        while (backQueue.size() > 1 || (!backQueue.isEmpty() && destination.id == startDestination)) {
            backQueue.removeLast();
        }
        backQueue.add(new NavBackStackEntry(destination, new Bundle()));
        android.app.FragmentManager manager = activity(host.getContext()).getFragmentManager();
        manager.beginTransaction().replace(host.getId(), fragment).commit();
        if (host.isAttachedToWindow()) manager.executePendingTransactions();
        for (OnDestinationChangedListener listener : onDestinationChangedListeners) {
            listener.onDestinationChanged(this, destination);
        }
        return true;
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
