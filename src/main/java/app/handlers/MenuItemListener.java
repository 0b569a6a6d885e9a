/*
 * Popup menu handler for the selected-files screen; returning false for unmatched ids tells the
 * popup the click was not consumed.
 */
package app.handlers;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.melviza.icon.R;
import com.melviza.icon.ui.ActivitySelectedFiles;

import app.util.SelectedFiles;

public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ActivitySelectedFiles files;

    public MenuItemListener(ActivitySelectedFiles files) {
        this.files = files;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Clear empties the selection and the list; no other item is handled here.
        if (item.getItemId() == R.id.action_clear_files) {
            // The shared paths are cleared before loadFiles, so the activity reloads from the
            // now-empty list.
            SelectedFiles.paths.clear();
            files.loadFiles();
            return true;
        }
        return false;
    }
}
