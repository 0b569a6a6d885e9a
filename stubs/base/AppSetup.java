package base;

import android.app.Application;

/**
 * Stand-in for the multidex install step run at the start of the Application: on this host every
 * class is in one dex, so there is nothing to install.
 */
public final class AppSetup {
    private AppSetup() {
    }

    public static void init(Application application) {
    }
}
