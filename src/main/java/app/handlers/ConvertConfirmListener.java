package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertController;

import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityFullPreferences;

import app.dialog.DialogBuilder;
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
        // Strips the brackets from the bracketed toString form, so [png, jpg] becomes "png, jpg".
        String withoutOpenBracket = java.util.Objects.toString(PrefsHelper.getExtensions(), "").replace("[", "");
        String convertText = withoutOpenBracket.replace("]", "").trim();

        DialogBuilder builder = new DialogBuilder(activity);
        String areYouSure = activity.getString(R.string.are_sure);
        AlertController.b_2 alert = builder.alertParams;
        alert.e = areYouSure;
        // The message uses the current size of SelectedFiles.files. With 3 files it reads
        // "<convert> 3 <convert_files> png, jpg <convert_format>".
        alert.g = activity.getString(R.string.convert) + " " + SelectedFiles.files.size() + " " + activity.getString(R.string.convert_files) + " " + convertText + " " + activity.getString(R.string.convert_format);

        EmptyDialogClickListener listener = new EmptyDialogClickListener();

        alert.j = "No";
        alert.k = listener;

        builder.setPositiveButton("Yes", new ConvertAllClickListener(activity));

        builder.show();
    }
}
