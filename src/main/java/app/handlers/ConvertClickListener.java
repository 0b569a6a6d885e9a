package app.handlers;

import android.content.Intent;
import android.view.View;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

import com.melviza.icon.ui.ActivitySelectFormats;
import com.melviza.icon.ui.ActivitySelectedFiles;

import managers.FileManager;

public final class ConvertClickListener implements View.OnClickListener {
    public final ActivitySelectedFiles activity;

    public ConvertClickListener(ActivitySelectedFiles activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing while no files are selected.
        if (SelectedFiles.paths.size() > 0) {
            ActivitySelectedFiles activity = this.activity;
            // The format screen opens in every case except one. When a premium user has validate
            // true for KEY_SKIP_PREFERENCE_MAIN and a non-zero KEY_DROP_DOWN_MAIN_POS (default 0),
            // this click converts directly, as converting a file again does.
            if (activity.premiumState.premium) {
                if (PrefsHelper.validate("KEY_SKIP_PREFERENCE_MAIN", Boolean.FALSE)) {
                    if (PrefsHelper.getIntPref(0, "KEY_DROP_DOWN_MAIN_POS") == 0) {
                        activity.startActivity(new Intent(activity, ActivitySelectFormats.class));
                    } else {
                        FileManager fileManager = new FileManager();
                        fileManager.application = activity.premiumState;
                        fileManager.convertDirectly();
                    }
                } else {
                    activity.startActivity(new Intent(activity, ActivitySelectFormats.class));
                }
            } else {
                activity.startActivity(new Intent(activity, ActivitySelectFormats.class));
            }
        }
    }
}
