/*
 * The lifecycle comes from the framework's android.app.Fragment, so these fragments live in the
 * framework's fragment manager, not AndroidX's.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Stand-in for AndroidX's Fragment, built on the framework's android.app.Fragment: the app's
 * fragments override the framework's lifecycle and menu callbacks, and the members that the
 * framework's Fragment lacks are added here.
 */
public class Fragment extends android.app.Fragment implements ActivityResultRegistry.Host {
    /** The arguments, set through setArguments. */
    public Bundle mArguments;
    private final ActivityResultRegistry results = new ActivityResultRegistry(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArguments = getArguments();
    }

    /**
     * Returns the framework Activity, where AndroidX's requireActivity returns a FragmentActivity.
     */
    public final Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return activity;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return context;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mArguments = args;
    }

    public final ActivityResultLauncher registerForActivityResult(ActivityResultContract contract, ActivityResultCallback callback) {
        return results.register(callback, contract);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!results.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        results.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public Context hostContext() {
        return requireContext();
    }
}
