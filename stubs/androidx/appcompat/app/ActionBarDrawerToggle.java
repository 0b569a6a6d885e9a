// Stand-in for AndroidX AppCompat's ActionBarDrawerToggle: puts a drawer button on the toolbar
// that opens and closes the DrawerLayout.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout mDrawerLayout;
    public final GradientDrawable mSlider = new GradientDrawable();
    public boolean mDrawerIndicatorEnabled = true;
    /**
     * Fixed here; AndroidX takes these description resources as constructor arguments.
     */
    public final int mOpenDrawerContentDescRes = android.R.string.ok;
    public final int mCloseDrawerContentDescRes = android.R.string.cancel;
    public final Toolbar toolbar;
    public float position;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.mDrawerLayout = drawerLayout;
        this.toolbar = toolbar;
        mSlider.setColor(0xFFFFFFFF);
        mSlider.setSize(48, 36);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDrawerIndicatorEnabled) {
                    return;
                }
                if (mDrawerLayout.isOpen()) {
                    mDrawerLayout.close();
                } else {
                    mDrawerLayout.open();
                }
            }
        });
    }

    /**
     * Only stores it; AndroidX also moves the arrow drawable's progress.
     */
    public void setPosition(float position) {
        this.position = position;
    }

    public void setActionBarUpIndicator(Drawable indicator, int contentDescription) {
        toolbar.setNavigationIcon(mDrawerIndicatorEnabled ? indicator : null);
        toolbar.setNavigationContentDescription(contentDescription);
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        mDrawerIndicatorEnabled = enabled;
        setActionBarUpIndicator(mSlider, mDrawerLayout.isOpen() ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
    }

    /**
     * AndroidX also sets the close description here; this stub does not.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1.0F);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0.0F);
    }
}
