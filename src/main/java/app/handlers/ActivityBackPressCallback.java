/*
 * Finishes the format selection screen on back press, first emptying the shared selected paths
 * when the launching intent has FROM_ALREADY_CONVERTED set to true.
 */
package app.handlers;

import androidx.activity.OnBackPressedCallback;

import app.util.SelectedFiles;

import com.melviza.icon.ui.ActivitySelectFormats;

public final class ActivityBackPressCallback extends OnBackPressedCallback {
    public final ActivitySelectFormats activity;

    public ActivityBackPressCallback(ActivitySelectFormats activity) {
        // Created enabled, so it takes over back presses as soon as it is registered.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        if (activity.getIntent().getBooleanExtra("FROM_ALREADY_CONVERTED", false)) {
            SelectedFiles.paths.clear();
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
