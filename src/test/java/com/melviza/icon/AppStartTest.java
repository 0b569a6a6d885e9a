/*
 * Runs the app under Robolectric to check the start state: the application instance, premium off
 * by default, the home tab shown on a launcher start, and a tap on the converted tab changing both
 * the hosted fragment and the checked menu item.
 */
package com.melviza.icon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;
import com.melviza.icon.ui.bottom_nav.converted.ConvertedFragment;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsHomeAndATabTapShowsConverted() {
        ImageConverterApplication app = (ImageConverterApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ImageConverterApplication.instance);
        assertFalse(app.premium);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityBottomNav activity = Robolectric.buildActivity(ActivityBottomNav.class, launcher).setup().get();
        // Idling the main looper runs the pending fragment transactions before the hosted fragment
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host(activity) instanceof HomeFragment);
        assertTrue(activity.binding.navView.getMenu().findItem(R.id.navigation_home).isChecked());

        // The tab is clicked through its view, so the test covers the real navigation listener
        // rather than a direct fragment swap.
        activity.findViewById(R.id.navigation_converted).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host(activity) instanceof ConvertedFragment);
        assertTrue(activity.binding.navView.getMenu().findItem(R.id.navigation_converted).isChecked());
    }

    private static Object host(ActivityBottomNav activity) {
        // The lookup uses the activity's framework fragment manager and the navigation host's
        // container id.
        return activity.getFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_bottom_nav);
    }
}
