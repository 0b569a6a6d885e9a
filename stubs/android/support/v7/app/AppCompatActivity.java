package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity. Its one user, EditImage, calls only
 * members of the framework Activity, so this is a plain Activity.
 */
public class AppCompatActivity extends Activity {
}
