/*
 * Closes the format selection screen. When the screen was opened with the "FROM_ALREADY_CONVERTED"
 * extra set, it first empties the shared SelectedFiles list.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melviza.icon.ui.ActivitySelectFormats;

import app.util.SelectedFiles;

public final class ExitFormatsClickListener implements View.OnClickListener {

    public final ActivitySelectFormats activity;

    public ExitFormatsClickListener(ActivitySelectFormats activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = activity.getIntent();

        // A missing extra counts as false, so the selection is kept and only the screen closes.
        if (intent.getBooleanExtra("FROM_ALREADY_CONVERTED", false)) {
            SelectedFiles.files.clear();
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
