/*
 * Deletes the file shown in an ImageDetailsSheet after the user confirms, by passing it to the
 * ConvertedFragment that opened the sheet.
 */
package app.handlers;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.melviza.icon.ui.bottom_nav.converted.ConvertedFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final ImageDetailsSheet sheet;

    public DeleteConfirmListener(ImageDetailsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The sheet is dismissed before deleting; its final filePath and fragment fields can still
        // be read afterwards.
        sheet.dismissInternal(false, false, true);
        String filePath = sheet.filePath;
        Log.e("SheetNotifications", "onClick: " + filePath);
        File fileToDelete = new File(filePath);

        ImageDetailsSheet.SheetHost host = sheet.fragment;
        // The cast holds because the sheet's only constructor takes a ConvertedFragment.
        ConvertedFragment fragment = (ConvertedFragment) host;
        fragment.selectedPosition = fragment.lastIndex;
        // The fragment's own selection list is reused. Any earlier selection is cleared, so
        // deleteFiles receives exactly this one file.
        ArrayList<File> selectedFiles = fragment.selectedFiles;
        selectedFiles.clear();
        selectedFiles.add(fileToDelete);
        try {
            fragment.deleteFiles(selectedFiles);
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the stack trace is printed and a short toast reports the failure; the
            // list still holds the file.
            Toast.makeText(fragment.requireContext(), "Photo couldn't be deleted", Toast.LENGTH_SHORT).show();
        }
    }
}
