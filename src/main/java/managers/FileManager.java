package managers;

import android.content.Intent;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.ui.ActivityConverting;

import java.util.ArrayList;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

/**
 * Holds the application for a screen (its premium flag and save folder) and starts a conversion
 * that skips the format and preference screens.
 */
public final class FileManager {
    public ImageConverterApplication application;

    /**
     * Converts the selected files straight away into the stored formats (the default format's
     * choice stores it) with the stored settings, as the preference screen's Convert does.
     */
    public final void convertDirectly() {
        Intent converting = new Intent(application, ActivityConverting.class);
        converting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        converting.putStringArrayListExtra("File_list", new ArrayList<String>(SelectedFiles.files));
        converting.putStringArrayListExtra("Selected_formats", PrefsHelper.getExtensions());
        converting.putExtra("resize", PrefsHelper.getIntPref(100, "KEY_RESIZE_MAIN"));
        converting.putExtra("compression", PrefsHelper.getIntPref(50, "KEY_COMPRESSION_MAIN"));
        converting.putExtra("online", !PrefsHelper.validate("KEY_OFFLINE_MAIN", false));
        application.startActivity(converting);
    }

    /** Stores the application's premium flag and created-files count. */
    public final void refresh() {
        PrefsHelper.putBooleanPref("KEY_APP_PREMIUM", application.premium);
        PrefsHelper.putIntPref(application.totalCreated, "KEY_TOTAL_CREATED");
    }
}
