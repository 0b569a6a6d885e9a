package t5;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for Crashlytics' shared executor under its obfuscated name. */
public final class n0_2 {
    public static final ExecutorService a = Executors.newSingleThreadExecutor();

    private n0_2() {
    }
}
