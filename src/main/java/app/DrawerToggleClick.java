package app;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Opens or closes the start drawer on click; nothing happens while toggleEnabled is false.
 */
public final class DrawerToggleClick implements View.OnClickListener {
    public final DrawerToggle toggle;

    public DrawerToggleClick(DrawerToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        DrawerToggle toggle = this.toggle;
        if (toggle.toggleEnabled) {
            DrawerLayout drawerLayout = toggle.drawerLayout;
            // 8388611 is Gravity.START, so only the start-edge drawer is involved.
            int lockMode = drawerLayout.i(8388611);
            View drawerView = drawerLayout.f(8388611);
            // lockMode 2 blocks the closing branch and lockMode 1 the opening branch.
            if ((drawerView != null ? DrawerLayout.r(drawerView) : false) && lockMode != 2) {
                drawerLayout.d();
            } else if (lockMode != 1) {
                View startDrawer = drawerLayout.f(8388611);
                if (startDrawer != null) {
                    drawerLayout.t(startDrawer);
                } else {
                    // Thrown when no drawer view sits at the start edge.
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.l(8388611));
                }
            }
        }
    }
}
