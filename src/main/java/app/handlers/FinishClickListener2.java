/*
 * Finishes the full preferences screen on click and saves nothing itself.
 */
package app.handlers;

import android.view.View;

import com.melviza.icon.ui.ActivityFullPreferences;

public final class FinishClickListener2 implements View.OnClickListener {

    public final ActivityFullPreferences activity;

    public FinishClickListener2(ActivityFullPreferences activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
