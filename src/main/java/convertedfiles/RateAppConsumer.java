/*
 * Mode 0 handles the rate button: it closes the rate popup, lets the window take touches again and
 * opens this app's store listing. Any other mode copies the paths of all selected rows into
 * SelectedFiles.paths, starts a new conversion and logs how many paths were sent.
 */
package convertedfiles;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import analytics.Analytics;
import io.reactivex.functions.Consumer;
import app.util.SelectedFiles;

public final class RateAppConsumer implements Consumer {
    public final ConvertedFilesFragment fragment;
    public final int mode;

    public RateAppConsumer(ConvertedFilesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                if (this.fragment.ratePopup.isShowing()) {
                    this.fragment.ratePopup.dismiss();
                    this.fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                // The running app's package name identifies the listing.
                Uri uri = Uri.parse("market://details?id=" + this.fragment.getContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    this.fragment.startActivity(intent);
                    // break leaves the switch, so the default branch is not reached after a
                    // successful launch.
                    break;
                } catch (ActivityNotFoundException e) {
                    // No store app installed, open the store page in a browser instead
                    this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.fragment.getContext().getPackageName())));
                    return;
                }
            default:
                // Outside selection mode the tap does nothing.
                if (this.fragment.selectionMode) {
                    SelectedFiles.paths.clear();
                    for (int i = 0; i < this.fragment.adapter.selectedItems.size(); i++) {
                        // keyAt(i) gives the row index of the i-th stored entry, which is mapped
                        // to that file's path. For example, keys 2 and 5 add files 2 and 5.
                        SelectedFiles.paths.add(this.fragment.files.get(this.fragment.adapter.selectedItems.keyAt(i)).toString());
                    }
                    this.fragment.convertAgain();
                    Analytics.logEvent("Converted_Files", "Convert_Again", SelectedFiles.paths.size(), this.fragment.eventInfo.label);
                    break;
                } else {
                    return;
                }
        }
    }
}
