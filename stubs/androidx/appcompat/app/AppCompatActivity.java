package androidx.appcompat.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for AndroidX AppCompatActivity, on the framework's Activity, with the activity-result
 * API (registerForActivityResult) and the back-press dispatcher of ComponentActivity.
 */
public class AppCompatActivity extends FragmentActivity implements ActivityResultRegistry.Host {
    private final ActivityResultRegistry results = new ActivityResultRegistry(this);
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final AppCompatDelegate delegate = new AppCompatDelegate();
    private final OnBackPressedDispatcher backPresses = new OnBackPressedDispatcher(super::onBackPressed);

    /** The app's subscriptions, disposed with the activity. */
    public final void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    public final FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public final AppCompatDelegate getDelegate() {
        return delegate;
    }

    /** AppCompatDelegate: the toolbar set as the action bar. */
    public final class AppCompatDelegate {
        Toolbar toolbar;

        public void setSupportActionBar(Toolbar toolbar) {
            this.toolbar = toolbar;
            invalidateOptionsMenu();
        }

        public ActionBar getSupportActionBar() {
            return new ActionBar();
        }
    }

    /** The support action bar; the toolbar shows no title of its own, so p (hide title) has nothing to do. */
    public static final class ActionBar {
        public void p() {
        }
    }

    /** With a toolbar as action bar, the options menu (the fragments' items too) shows on it. */
    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        if (delegate.toolbar != null) {
            delegate.toolbar.showMenu(this);
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backPresses;
    }

    @Override
    public void onBackPressed() {
        backPresses.onBackPressed();
    }

    public final ActivityResultLauncher registerForActivityResult(ActivityResultContract contract, ActivityResultCallback callback) {
        return results.register(callback, contract);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!results.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!results.onRequestPermissionsResult(requestCode, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public Context hostContext() {
        return this;
    }
}
