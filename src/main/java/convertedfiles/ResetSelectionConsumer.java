/*
 * Opens the delete confirmation for a single row. It closes the options popup if shown, stores the
 * row's position in fragment.selectedPosition and calls showDeleteDialog.
 */
package convertedfiles;

import io.reactivex.functions.Consumer;

public final class ResetSelectionConsumer implements Consumer {
    public final ConvertedFilesFragment fragment;
    public final int position;

    public ResetSelectionConsumer(ConvertedFilesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void accept(Object obj) {
        if (fragment.optionsPopup.isShowing()) {
            fragment.optionsPopup.dismiss();
        }
        fragment.selectedPosition = this.position;
        fragment.showDeleteDialog();
    }
}
