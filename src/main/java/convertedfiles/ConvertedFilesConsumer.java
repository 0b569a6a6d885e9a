/*
 * Handles taps on the converted-files screen by mode. Mode 0 starts the delete flow for the
 * current multi-selection. Mode 1 closes the delete popup. Any other mode closes the options
 * popup, opens the file location and logs an analytics event.
 */
package convertedfiles;

import android.util.Log;

import analytics.Analytics;
import io.reactivex.functions.Consumer;
import app.util.SelectedFiles;

public final class ConvertedFilesConsumer implements Consumer {
    public final ConvertedFilesFragment fragment;
    public final int mode;

    public ConvertedFilesConsumer(ConvertedFilesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                if (this.fragment.selectionMode) {
                    Log.e("arrayId", "--" + this.fragment.adapter.selectedItems);
                    // Pending deletions are cleared, and selectedPosition becomes -1 before the
                    // dialog. ResetSelectionConsumer instead sets one row's position before the
                    // same dialog.
                    this.fragment.filesToDelete.clear();
                    this.fragment.selectedPosition = -1;
                    this.fragment.showDeleteDialog();
                    return;
                }
                return;
            case 1:
                if (this.fragment.deletePopup.isShowing()) {
                    this.fragment.deletePopup.dismiss();
                    return;
                }
                return;
            default:
                if (this.fragment.optionsPopup.isShowing()) {
                    this.fragment.optionsPopup.dismiss();
                }
                this.fragment.openInFiles();
                // The count logged is the current size of the shared SelectedFiles.paths, which
                // this branch leaves unchanged.
                Analytics.logEvent("Converted_Files", "See_In_Files", SelectedFiles.paths.size(), this.fragment.eventInfo.label);
                return;
        }
    }
}
