package a8;

import android.content.DialogInterface;

import com.melviza.icon.ui.bottom_nav.converted.ConvertedFragment;

import java.io.FileNotFoundException;

/**
 * "Yes" of the long-press delete dialog: deletes the row's file, which the fragment has already put
 * in selectedFiles.
 */
public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final ConvertedFragment fragment;
    public final int position;

    public ConfirmDeleteListener(ConvertedFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.selectedPosition = position;
        try {
            fragment.deleteFiles(fragment.selectedFiles);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
