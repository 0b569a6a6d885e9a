/*
 * Turns a click on the toggle into one call on the start-edge drawer of the toggle's DrawerLayout:
 * close() or t. The lock mode from i decides which call, or whether neither is made. Clicks do
 * nothing while the toggle is disabled.
 */
package app;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerToggleClick implements View.OnClickListener {
    public final DrawerToggle toggle;

    public DrawerToggleClick(DrawerToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        if (toggle.toggleEnabled) {
            DrawerLayout drawerLayout = toggle.drawerLayout;
            // Only the start-edge drawer is involved.
            int lockMode = drawerLayout.i(Gravity.START);
            View drawerView = drawerLayout.f(Gravity.START);
            // LOCKED_OPEN blocks the closing branch and LOCKED_CLOSED the opening branch.
            if (drawerView != null && DrawerLayout.r(drawerView) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                drawerLayout.close();
            } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                // The drawer is looked up again here. If no view sits at the start edge, the click
                // throws instead of doing nothing.
                View startDrawer = drawerLayout.f(Gravity.START);
                if (startDrawer != null) {
                    drawerLayout.t(startDrawer);
                } else {
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.l(Gravity.START));
                }
            }
        }
    }
}
