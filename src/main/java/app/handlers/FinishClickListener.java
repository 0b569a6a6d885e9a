/*
 * Closes the selected-files screen when the bound view is clicked, simply by finishing the
 * activity it was given.
 */
package app.handlers;

import android.view.View;

import com.melviza.icon.ui.ActivitySelectedFiles;

public final class FinishClickListener implements View.OnClickListener {
    public final ActivitySelectedFiles activity;

    public FinishClickListener(ActivitySelectedFiles activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
