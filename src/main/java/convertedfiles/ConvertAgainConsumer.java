/*
 * Handles one row's popup-menu action for a fixed list position. Mode 0 closes the options popup,
 * makes that row's file the only selected path, starts a new conversion and logs analytics. Any
 * other mode closes the popup, clears the adapter's open-menu marker and calls adapter.a.c with
 * the position.
 */
package convertedfiles;

import adapters.ConvertedFilesAdapter;
import analytics.Analytics;
import io.reactivex.functions.Consumer;
import app.util.SelectedFiles;

public final class ConvertAgainConsumer implements Consumer {
    public final ConvertedFilesFragment fragment;
    public final int mode;
    public final int position;

    public ConvertAgainConsumer(ConvertedFilesFragment fragment, int position, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                if (this.fragment.optionsPopup.isShowing()) {
                    this.fragment.optionsPopup.dismiss();
                }
                // Clearing first makes this file the single entry, so the count logged below is 1.
                SelectedFiles.paths.clear();
                SelectedFiles.paths.add(this.fragment.files.get(this.position).toString());
                this.fragment.convertAgain();
                Analytics.logEvent("Converted_Files", "Convert_Again", SelectedFiles.paths.size(), this.fragment.eventInfo.label);
                return;
            default:
                if (this.fragment.optionsPopup.isShowing()) {
                    this.fragment.optionsPopup.dismiss();
                }
                ConvertedFilesAdapter adapter = this.fragment.adapter;
                // -1 marks that no row has its menu open.
                adapter.openMenuPosition = -1;
                adapter.a.c(this.position);
                return;
        }
    }
}
