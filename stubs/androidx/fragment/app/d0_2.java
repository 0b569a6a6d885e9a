// Stand-in for AndroidX's FragmentManager under its obfuscated name, on the framework's:
// D = findFragmentById, F = getBackStackEntryCount, S = popBackStack.
package androidx.fragment.app;

import android.app.FragmentManager;

public final class d0_2 {
    public final FragmentManager manager;

    public d0_2(FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment D(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    public int F() {
        return manager.getBackStackEntryCount();
    }

    public void S() {
        manager.popBackStack();
    }
}
