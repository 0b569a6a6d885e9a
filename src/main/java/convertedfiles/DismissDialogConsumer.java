/*
 * Handles taps by mode. Mode 0 is the rate popup's later button: it closes the popup and lets the
 * window take touches again. Any other mode opens the file location and logs the event.
 */
package convertedfiles;

import android.view.WindowManager;
import analytics.Analytics;
import io.reactivex.functions.Consumer;
import app.util.SelectedFiles;

public final class DismissDialogConsumer implements Consumer {
    public final ConvertedFilesFragment fragment;
    public final int mode;

    public DismissDialogConsumer(ConvertedFilesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // If the popup is already hidden, the touch flag is left as it is.
                if (this.fragment.ratePopup.isShowing()) {
                    this.fragment.ratePopup.dismiss();
                    // FLAG_NOT_TOUCHABLE was set when the popup opened; clearing it lets the
                    // activity window take touches again.
                    this.fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    return;
                }
                return;
            default:
                // Same action and event as ConvertedFilesConsumer's default branch, but the
                // options popup is not closed first.
                this.fragment.openInFiles();
                Analytics.logEvent("Converted_Files", "See_In_Files", SelectedFiles.paths.size(), this.fragment.eventInfo.label);
                return;
        }
    }
}
