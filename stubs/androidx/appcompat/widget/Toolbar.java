// Stand-in for AndroidX AppCompat's Toolbar: a horizontal bar holding its child views, with a
// navigation button in front when a navigation icon is set.
package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class Toolbar extends LinearLayout {
    public final ImageButton navigationButton;
    public final LinearLayout menuView;
    public Menu menu;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        navigationButton = new ImageButton(context);
        navigationButton.setVisibility(GONE);
        addView(navigationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        menuView = new LinearLayout(context);
        menuView.setGravity(Gravity.CENTER_VERTICAL);
        // An item's icon may change after the menu is shown (a fragment sets it): show the new one.
        getViewTreeObserver().addOnPreDrawListener(() -> {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                TextView button = (TextView) menuView.getChildAt(i);
                android.graphics.drawable.Drawable icon = ((MenuItem) button.getTag()).getIcon();
                if (button.getCompoundDrawables()[0] != icon) {
                    button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                }
            }
            return true;
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the activity's options menu (its fragments' items too) and shows its items at the end. */
    public void showMenu(final Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                menu = new PopupMenu(getContext(), Toolbar.this).getMenu();
                if (!activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                        || !activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    menu.clear();
                }
                menuView.removeAllViews();
                // Every visible item becomes a title-and-icon button in the row; AppCompat's
                // Toolbar instead shows action items through an ActionMenuView and puts the others
                // in an overflow menu.
                for (int i = 0; i < menu.size(); i++) {
                    final MenuItem item = menu.getItem(i);
                    if (!item.isVisible()) {
                        continue;
                    }
                    TextView button = new TextView(getContext());
                    button.setText(item.getTitle());
                    // Text colour and padding are fixed here (white, 16 pixels), not taken from
                    // the theme as in AppCompat.
                    button.setTextColor(0xFFFFFFFF);
                    button.setPadding(16, 0, 16, 0);
                    button.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                    button.setTag(item);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                        }
                    });
                    menuView.addView(button);
                }
            }
        });
    }

    public void setNavigationIcon(Drawable icon) {
        navigationButton.setImageDrawable(icon);
        navigationButton.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setNavigationContentDescription(int resId) {
        navigationButton.setContentDescription(getContext().getText(resId));
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationButton.setOnClickListener(listener);
    }
}
