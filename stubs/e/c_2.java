// Stand-in for AndroidX AppCompat's ActionBarDrawerToggle under its obfuscated name: puts a
// drawer button on the toolbar that opens and closes the DrawerLayout. Members as the app calls
// them: b = the drawer, c = the indicator, e_4 = indicator enabled, f/g = open/close
// descriptions, g(float) = setPosition, e(drawable, int) = setActionBarUpIndicator,
// f(boolean) = setDrawerIndicatorEnabled.
package e;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class c_2 implements DrawerLayout.DrawerListener {
    public final DrawerLayout b;
    public final GradientDrawable c = new GradientDrawable();
    public boolean e_4 = true;
    public final int f = android.R.string.ok;
    public final int g = android.R.string.cancel;
    public final Toolbar toolbar;
    public float position;

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.b = drawerLayout;
        this.toolbar = toolbar;
        c.setColor(0xFFFFFFFF);
        c.setSize(48, 36);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!e_4) {
                    return;
                }
                if (b.isOpen()) {
                    b.close();
                } else {
                    b.open();
                }
            }
        });
    }

    public void g(float position) {
        this.position = position;
    }

    public void e(Drawable indicator, int contentDescription) {
        toolbar.setNavigationIcon(e_4 ? indicator : null);
        toolbar.setNavigationContentDescription(contentDescription);
    }

    public void f(boolean enabled) {
        e_4 = enabled;
        e(c, b.isOpen() ? g : f);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        g(1.0F);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        g(0.0F);
    }
}
