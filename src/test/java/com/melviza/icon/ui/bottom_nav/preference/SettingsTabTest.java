/*
 * Checks the Settings tab of the bottom-navigation activity: where each row leads, how premium
 * changes the tab, and the image and app settings screens. Preferences are cleared before each
 * test; openSettingsTab builds the activity from a launcher intent, switches tabs and clears what
 * was started, tap clicks a row and returns the activity it started, and open builds that activity
 * from the intent. Premium is a field on the application object, which these tests set directly
 * and set back to false at their end.
 */
package com.melviza.icon.ui.bottom_nav.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityAppSettings;
import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.ui.ActivityImageSettings;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsHelper;

/** The Settings tab, started from the app's launcher, and the two settings screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    private final ImageConverterApplication app = (ImageConverterApplication) RuntimeEnvironment.getApplication();
    private Activity home;

    @Before
    public void forgetSettings() {
        PrefsHelper.prefs.edit().clear().commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The launch's own starts are cleared after switching to the settings tab, so tap returns what
     * the tapped row started and nothing earlier.
     */
    private void openSettingsTab() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        home = Robolectric.buildActivity(ActivityBottomNav.class, launcher).setup().get();
        home.findViewById(R.id.navigation_settings).performClick();
        idle();
        shadowOf(home).clearNextStartedActivities();
    }

    /** Taps a row and answers the intent that it started. */
    private Intent tap(int row) {
        home.findViewById(row).performClick();
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Checks that the row's intent targets the expected class, then builds that screen from the
     * same intent so it receives the row's extras.
     */
    private <T extends Activity> T open(Class<T> screen, int row) {
        Intent intent = tap(row);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void rowsOpenTheirScreensAndPages() {
        openSettingsTab();
        assertEquals("Get premium", ((TextView) home.findViewById(R.id.tvGetPremium)).getText().toString());
        // Get premium opens the premium screen, Contact us starts a chooser wrapping a mail
        // intent, and the policy and terms rows start intents whose data is a web page address.
        assertEquals(ActivityBuyPremium.class.getName(), tap(R.id.getPremium).getComponent().getClassName());
        Intent mail = tap(R.id.contactUS).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@appmaker.example", mail.getDataString());
        assertEquals("https://appmaker.example/privacy-policy", tap(R.id.privacyPolicy).getDataString());
        assertEquals("https://appmaker.example/terms-conditions", tap(R.id.termConditions).getDataString());

        // The billing stand-in holds no paid purchase, so a restore finds none.
        tap(R.id.retorePremium);
        assertEquals("No purchase to restore", ShadowToast.getTextOfLatestToast());
        assertFalse(app.premium);
    }

    @Test
    public void aPremiumUserSeesThePremiumRowUnlocked() {
        app.premium = true;
        openSettingsTab();
        // When premium is set before the tab is built, the row reads Premium Unlocked followed by
        // a surrogate-pair character, and the restore row is gone.
        assertEquals("Premium Unlocked \ud83c\udf89", ((TextView) home.findViewById(R.id.tvGetPremium)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.retorePremium).getVisibility());
        app.premium = false;
    }

    @Test
    public void imageSettingsStoreTheSlidersAndResetTo100And50() {
        // The stored 70 shows as "70%" when the screen opens. One DPAD_LEFT press lowers a slider
        // by one and stores it at once: resize goes from 70 to 69, and compression from 50, its
        // value after the cleared preferences, to 49.
        PrefsHelper.putIntPref(70, "KEY_RESIZE_MAIN");
        openSettingsTab();
        ActivityImageSettings screen = open(ActivityImageSettings.class, R.id.imageSettings);
        assertEquals("70%", screen.binding.resizeValueText.getText().toString());

        KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        screen.binding.resizeSlider.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        assertEquals(69, PrefsHelper.getIntPref(0, "KEY_RESIZE_MAIN"));
        assertEquals("69%", screen.binding.resizeValueText.getText().toString());
        screen.binding.compressionSlider.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        assertEquals(49, PrefsHelper.getIntPref(0, "KEY_COMPRESSION_MAIN"));
        assertEquals("49%", screen.binding.compressionValueText.getText().toString());

        // Reset stores 100 and 50 and moves both the labels and the sliders back.
        screen.findViewById(R.id.btnReset).performClick();
        assertEquals(100, PrefsHelper.getIntPref(0, "KEY_RESIZE_MAIN"));
        assertEquals(50, PrefsHelper.getIntPref(0, "KEY_COMPRESSION_MAIN"));
        assertEquals("100%", screen.binding.resizeValueText.getText().toString());
        assertEquals(50, screen.binding.compressionSlider.getProgress());

        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineIsPremiumOnlyAndSavePhotoIsNot() {
        openSettingsTab();
        ActivityAppSettings screen = open(ActivityAppSettings.class, R.id.appSettings);
        CompoundButton offline = screen.findViewById(R.id.switchOffline);
        // For a free user the offline switch stays unchecked, an alert dialog shows and the key
        // stays false, while the save-photo switch stores true without any check.
        offline.performClick();
        assertFalse(offline.isChecked());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(PrefsHelper.validate("KEY_OFFLINE_MAIN", false));
        screen.findViewById(R.id.switchSavePhoto).performClick();
        assertTrue(PrefsHelper.validate("KEY_SAVE_PHOTO_MAIN", false));

        app.premium = true;
        // The settings tab is still showing, so its row can be tapped again to build a second
        // app-settings screen after premium is set, where the skip switch stores true.
        screen = open(ActivityAppSettings.class, R.id.appSettings);
        screen.findViewById(R.id.switchSkipPreference).performClick();
        assertTrue(PrefsHelper.validate("KEY_SKIP_PREFERENCE_MAIN", false));
        app.premium = false;
    }
}
