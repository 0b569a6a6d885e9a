package base;

import android.app.Application;

/** Stand-in for the multidex Application base that the app's Application extends. */
public class BaseApplication extends Application {
}
