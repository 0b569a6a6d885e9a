// Stand-in for AndroidX's FragmentManager, on the framework's.
package androidx.fragment.app;

/**
 * Wraps the framework's manager instead of keeping its own fragment state.
 */
public final class FragmentManager {
    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    public void popBackStack() {
        manager.popBackStack();
    }
}
