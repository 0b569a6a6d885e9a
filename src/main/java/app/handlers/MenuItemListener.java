package app.handlers;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.melviza.icon.ui.ActivitySelectedFiles;

public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ActivitySelectedFiles files;

    public MenuItemListener(ActivitySelectedFiles files) {
        this.files = files;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returning false reports every item as unhandled, so no menu choice is acted on here.
        return false;
    }
}
