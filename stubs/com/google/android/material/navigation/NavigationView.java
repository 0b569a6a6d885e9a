// Stand-in for Material's NavigationView: a vertical drawer panel with a header container, the
// rows of its menu (app:menu) and then its own child views. Tapping a row calls the
// OnNavigationItemSelectedListener. Its presenter holds the header container and the menu's view.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.internal.NavigationMenuPresenter;
import com.melviza.icon.R;

/**
 * Extends LinearLayout, so child views come after the menu rows, whereas Material's view is a
 * FrameLayout where they overlap.
 */
public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public final NavigationMenuPresenter presenter;
    private final Menu menu;
    private OnNavigationItemSelectedListener listener;
    private MenuItem checkedItem;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        presenter = new NavigationMenuPresenter(context);
        addView(presenter.headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(presenter.menuView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        menu = new PopupMenu(context, this).getMenu();
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.menu});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        showItems();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
        showItems();
    }

    /**
     * Any item, even null or one from another menu, is accepted here; Material's view throws for
     * an item its menu lacks.
     */
    public void setCheckedItem(MenuItem item) {
        checkedItem = item;
        showItems();
    }

    /**
     * An unknown id gives null, which clears the highlight; Material's view leaves the checked
     * item unchanged.
     */
    public void setCheckedItem(int id) {
        setCheckedItem(menu.findItem(id));
    }

    /** One row per visible item; the checked one is highlighted, disabled ones greyed. */
    private void showItems() {
        presenter.menuView.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(48, 36, 48, 36);
            row.setEnabled(item.isEnabled());
            row.setTextColor(item == checkedItem ? 0xFF1565C0 : item.isEnabled() ? 0xFF212121 : 0xFF9E9E9E);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is checked whenever the listener accepts it, whereas Material's
                    // view checks only checkable items.
                    if (listener != null && listener.onNavigationItemSelected(item)) {
                        setCheckedItem(item);
                    }
                }
            });
            presenter.menuView.addView(row);
        }
    }
}
