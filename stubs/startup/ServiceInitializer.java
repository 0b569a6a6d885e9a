package startup;

import android.app.Application;

/**
 * Stand-in for the bundled SDKs' start-up hook called at the end of the Application's onCreate;
 * those SDKs stay out of the build (see the README), so it starts nothing.
 */
public final class ServiceInitializer {
    private ServiceInitializer() {
    }

    public static void init(Application application) {
    }
}
