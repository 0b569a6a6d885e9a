/*
 * Starts a conversion when the user confirms the convert dialog. The Intent extras built here are
 * the keys and defaults that ActivityConverting reads back in its onCreate.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.melviza.icon.ui.ActivityConverting;
import com.melviza.icon.ui.ActivityFullPreferences;

import java.util.ArrayList;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

/**
 * "Yes" of the convert dialog: opens ActivityConverting with the selected files, the stored formats
 * and the stored resize, compression and online (not offline) settings.
 */
public final class ConvertAllClickListener implements DialogInterface.OnClickListener {
    public final ActivityFullPreferences activity;

    public ConvertAllClickListener(ActivityFullPreferences activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ActivityConverting.class);
        // Copying the list gives the intent a snapshot, so later changes to the shared selection
        // don't affect this run.
        intent.putStringArrayListExtra("File_list", new ArrayList<String>(SelectedFiles.files));
        intent.putStringArrayListExtra("Selected_formats", PrefsHelper.getExtensions());
        // Defaults of 100 percent resize and 50 percent compression apply when nothing is stored.
        // ActivityConverting uses the same defaults.
        intent.putExtra("resize", PrefsHelper.getIntPref(100, "KEY_RESIZE_MAIN"));
        intent.putExtra("compression", PrefsHelper.getIntPref(50, "KEY_COMPRESSION_MAIN"));
        // online is the inverse of the offline switch, so with nothing stored it is true.
        intent.putExtra("online", !PrefsHelper.validate("KEY_OFFLINE_MAIN", false));
        activity.startActivity(intent);
    }
}
