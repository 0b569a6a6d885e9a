/*
 * Mode 0 shares the selected files through a chooser, using content URIs from the app's
 * FileProvider, and logs the share count. Any other mode confirms a delete: it leaves selection
 * mode, deletes each file in fragment.filesToDelete, reloads and refreshes the list, resets the
 * adapter's selection and restores the title. Both modes read selection and file lists kept on the
 * fragment.
 */
package convertedfiles;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.SparseBooleanArray;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.melviza.icon.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

import adapters.ConvertedFilesAdapter;
import analytics.Analytics;
import io.reactivex.functions.Consumer;

public final class ShareFilesConsumer implements Consumer {
    public final ConvertedFilesFragment fragment;
    public final int mode;

    public ShareFilesConsumer(ConvertedFilesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // Sharing happens only in selection mode.
                if (this.fragment.selectionMode) {
                    ArrayList paths = new ArrayList();
                    for (int i = 0; i < this.fragment.adapter.selectedItems.size(); i++) {
                        paths.add(this.fragment.files.get(this.fragment.adapter.selectedItems.keyAt(i)).toString());
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    ArrayList uris = new ArrayList();
                    Iterator it = paths.iterator();
                    while (it.hasNext()) {
                        FragmentActivity activity = this.fragment.getActivity();
                        // The authority is the package name plus ".provider" and must match a
                        // FileProvider authority registered for the app.
                        String authority = this.fragment.getActivity().getApplicationContext().getPackageName() + ".provider";
                        File file = new File((String) it.next());
                        uris.add(FileProvider.getPathStrategy(activity, authority).getUriForFile(file));
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    intent.setType("*/*");
                    // The receiving app may read the content URIs.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        this.fragment.startActivity(Intent.createChooser(intent, this.fragment.getActivity().getString(R.string.shareImage)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                    // The event is logged even if starting the chooser threw
                    // ActivityNotFoundException.
                    Analytics.logEvent("Converted_Files", "Share_Files", paths.size(), this.fragment.eventInfo.label);
                    return;
                }
                return;
            default:
                if (this.fragment.deletePopup.isShowing()) {
                    this.fragment.deletePopup.dismiss();
                }
                // Selection mode is switched off in both the fragment and the adapter before any
                // file is deleted.
                this.fragment.selectionMode = false;
                ConvertedFilesAdapter adapter = this.fragment.adapter;
                adapter.selectionMode = false;
                adapter.d();
                for (int i = 0; i < this.fragment.filesToDelete.size(); i++) {
                    // Paths ending in "FIR" take a separate branch: a failed delete prints a stack
                    // trace, and adapter.a.d is not called. Other files are deleted without
                    // checking the result, and adapter.a.d receives the loop index.
                    if (((File) this.fragment.filesToDelete.get(i)).getAbsolutePath().endsWith("FIR")) {
                        if (!((File) this.fragment.filesToDelete.get(i)).delete()) {
                            new FileNotFoundException("Failed to delete file: " + this.fragment.filesToDelete).printStackTrace();
                        }
                    } else {
                        ((File) this.fragment.filesToDelete.get(i)).delete();
                        this.fragment.adapter.a.d(i);
                    }
                }
                this.fragment.loadFiles();
                // The list is refreshed only when files is non-null after loadFiles. The adapter's
                // selection is then replaced with an empty SparseBooleanArray.
                if (this.fragment.files != null) {
                    this.fragment.refreshList();
                    ConvertedFilesFragment owner = this.fragment;
                    owner.selectionMode = false;
                    ConvertedFilesAdapter resetAdapter = owner.adapter;
                    resetAdapter.selectedItems = new SparseBooleanArray();
                    resetAdapter.d();
                    ConvertedFilesAdapter refreshedAdapter = this.fragment.adapter;
                    refreshedAdapter.selectionMode = owner.selectionMode;
                    refreshedAdapter.d();
                }
                // The title goes back to the plain converted-files text whichever branch ran
                // above.
                this.fragment.titleView.setText(this.fragment.getString(R.string.converted_files));
                this.fragment.adapter.d();
                return;
        }
    }
}
