/*
 * Builds the confirmation dialog shown before converting every file in the shared SelectedFiles
 * list, with a message giving the file count and the target formats.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertController;

import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityFullPreferences;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.listeners.ConvertAllClickListener;
import app.util.PrefsHelper;
import app.util.SelectedFiles;

/**
 * Asks for confirmation before converting all selected files. "Yes" runs ConvertAllClickListener
 * and "No" uses EmptyDialogClickListener.
 */
public final class ConvertConfirmListener implements View.OnClickListener {

    public final ActivityFullPreferences activity;

    public ConvertConfirmListener(ActivityFullPreferences activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A null result becomes "" rather than "null", and the brackets are stripped, so a value
        // like "[png, jpg]" reads "png, jpg".
        String withoutOpenBracket = java.util.Objects.toString(PrefsHelper.getExtensions(), "").replace("[", "");
        String convertText = withoutOpenBracket.replace("]", "").trim();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        String areYouSure = activity.getString(R.string.are_sure);
        AlertController.AlertParams alert = builder.P;
        alert.mTitle = areYouSure;
        // The count is read at click time, so 3 selected files and formats "png" give the convert
        // text, then 3, then the convert_files text, then png, then the convert_format text,
        // joined by spaces.
        alert.mMessage = activity.getString(R.string.convert) + " " + SelectedFiles.files.size() + " " + activity.getString(R.string.convert_files) + " " + convertText + " " + activity.getString(R.string.convert_format);

        EmptyDialogClickListener listener = new EmptyDialogClickListener();

        // Both button labels here are literal text, not string resources.
        alert.mNegativeButtonText = "No";
        alert.mNegativeButtonListener = listener;

        builder.setPositiveButton("Yes", new ConvertAllClickListener(activity));

        builder.show();
    }
}
