package androidx.fragment.app;

import android.app.Activity;

/** Stand-in for AndroidX's FragmentActivity: the framework's Activity (its fragments are framework fragments). */
public class FragmentActivity extends Activity {
}
