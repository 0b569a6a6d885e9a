/*
 * Runs the actions of an image details sheet's buttons for the converted-files list. Re-converting
 * puts the fragment's last tapped path alone into the shared selection. It then either converts
 * that path straight away or opens the format selector, and logs an analytics event with the
 * selection size.
 */
package app.handlers;

import android.view.View;

import analytics.Analytics;
import app.util.PrefsHelper;
import app.util.SelectedFiles;

import com.melviza.icon.ui.bottom_nav.converted.ConvertedFragment;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import java.util.ArrayList;

public final class ConvertAgainClickListener implements View.OnClickListener {
    public final int index;
    public final ImageDetailsSheet sheet;

    public ConvertAgainClickListener(ImageDetailsSheet sheet, int index) {
        this.index = index;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 dismisses the sheet. Any other index converts the last tapped file again.
        switch (index) {
            case 0:
                sheet.dismiss();
                return;
            default:
                sheet.dismissInternal(false, false, true);
                ConvertedFragment fragment = (ConvertedFragment) sheet.fragment;
                ArrayList<String> selectedFiles = SelectedFiles.paths;
                // Clearing first guarantees that the selection holds exactly this one path,
                // whatever was chosen before.
                selectedFiles.clear();
                // lastIndex is set by ListItemClickListener when the sheet is opened, so it points
                // at the row whose sheet this is.
                selectedFiles.add(fragment.filePaths.get(fragment.lastIndex));
                if (selectedFiles.size() <= 5) {
                    if (fragment.converterState.application.premium) {
                        // Direct conversion needs all three conditions: premium,
                        // PrefsHelper.validate returning true for KEY_SKIP_PREFERENCE_MAIN
                        // (default false), and a non-zero saved KEY_DROP_DOWN_MAIN_POS; a saved
                        // position of 0 still opens the selector.
                        if (PrefsHelper.validate("KEY_SKIP_PREFERENCE_MAIN", Boolean.FALSE)) {
                            if (PrefsHelper.getIntPref(0, "KEY_DROP_DOWN_MAIN_POS") != 0) {
                                fragment.fileManager.convertDirectly();
                            } else {
                                fragment.openFormatSelector();
                            }
                        } else {
                            fragment.openFormatSelector();
                        }
                    } else {
                        fragment.openFormatSelector();
                    }
                } else {
                    Analytics.logValueEvent("Feature_Limit", "Max_Exceeded", selectedFiles.size(), fragment.converterState.application);
                    ((ActivityBottomNav) fragment.getActivity()).onLimitExceeded();
                }
                Analytics.logValueEvent("Converted_Files", "Convert_Again", selectedFiles.size(), fragment.converterState.application);
                return;
        }
    }
}
