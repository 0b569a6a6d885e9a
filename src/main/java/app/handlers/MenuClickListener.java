/*
 * Opens the selected-files overflow popup from the tapped view, with item clicks sent to
 * MenuItemListener. When the menu is a MenuBuilder, it turns on icon display and wraps each
 * visible item's icon, choosing the wrapper type by API level.
 */
package app.handlers;

import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import com.melviza.icon.R;
import com.melviza.icon.ui.ActivitySelectedFiles;

public final class MenuClickListener implements View.OnClickListener {
    public final ActivitySelectedFiles activity;

    public MenuClickListener(ActivitySelectedFiles activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.getMenuInflater().inflate(R.menu.select_files_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MenuItemListener(activity));
        // Optional icons are a MenuBuilder feature, so any other Menu type is shown as inflated,
        // with no icon changes.
        if (popup.getMenu() instanceof MenuBuilder) {
            MenuBuilder menuBuilder = (MenuBuilder) popup.getMenu();
            menuBuilder.setOptionalIconsVisible(true);
            // Pads each menu icon horizontally
            for (MenuItem item : menuBuilder.getVisibleItems()) {
                // The inset in pixels (getDimension has already scaled it by the density). It is
                // truncated to int for the drawable insets.
                float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        activity.getResources().getDimension(R.dimen.dimen_2dp),
                        activity.getResources().getDisplayMetrics());
                if (item.getIcon() != null) {
                    // Above API 21 a plain InsetDrawable is used. On API 21 and below,
                    // InsetIconDrawable also adds twice the truncated inset to the reported width:
                    // a 2.6 px inset gives 2 px on each side plus 4 more px of width.
                    if (Build.VERSION.SDK_INT > 21) {
                        int inset = (int) applyDimension;
                        item.setIcon(new InsetDrawable(item.getIcon(), inset, 0, inset, 0));
                        continue;
                    }
                    int inset = (int) applyDimension;
                    item.setIcon(new InsetIconDrawable(item.getIcon(), inset, inset, applyDimension));
                }
            }
        }
        popup.show();
    }
}
