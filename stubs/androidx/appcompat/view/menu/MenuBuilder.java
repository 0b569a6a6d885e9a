package androidx.appcompat.view.menu;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * Stand-in for AppCompat's MenuBuilder, with the members the app calls. The PopupMenu stand-in
 * gives the framework's menu, which is not one of these.
 */
public abstract class MenuBuilder implements Menu {
    public boolean optionalIconsVisible;

    public void setOptionalIconsVisible(boolean visible) {
        optionalIconsVisible = visible;
    }

    public ArrayList<MenuItem> getVisibleItems() {
        ArrayList<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            if (getItem(i).isVisible()) items.add(getItem(i));
        }
        return items;
    }
}
