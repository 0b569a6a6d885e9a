package androidx.navigation;

/** Stand-in for AndroidX Navigation's NavDestination: a fragment destination of the nav graph. */
public final class NavDestination {
    public final int id;
    public final String className;
    public final CharSequence label;

    public NavDestination(int id, String className, CharSequence label) {
        this.id = id;
        this.className = className;
        this.label = label;
    }

    public int getId() {
        return id;
    }
}
