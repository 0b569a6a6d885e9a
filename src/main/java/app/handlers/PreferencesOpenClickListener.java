/*
 * Opens the full preferences screen from format selection. It first saves the shared selected
 * formats through PrefsHelper.saveExtensions, then starts the activity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

import com.melviza.icon.ui.ActivityFullPreferences;
import com.melviza.icon.ui.ActivitySelectFormats;

public final class PreferencesOpenClickListener implements View.OnClickListener {
    public final ActivitySelectFormats activity;

    public PreferencesOpenClickListener(ActivitySelectFormats activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PrefsHelper.saveExtensions(SelectedFiles.formats);
        activity.startActivity(new Intent(activity, ActivityFullPreferences.class));
    }
}
