/*
 * Robolectric tests of choosing formats and setting conversion preferences, up to the confirmation
 * before a conversion and no further. They cover the format rules for free and premium users, back
 * navigation clearing the selection, slider storage and labels, switches that only premium users
 * can turn on, and the confirm dialog's text and buttons. State passes between the screens through
 * the static SelectedFiles lists and PrefsHelper.prefs, which are cleared before each test. The
 * premium flag on the application is set directly, and tests that turn it on turn it off at the
 * end.
 */
package com.melviza.icon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

@RunWith(RobolectricTestRunner.class)
public class SelectFormatsAndPreferencesTest {

    @Before
    public void clearSelectionAndSettings() {
        SelectedFiles.paths.clear();
        SelectedFiles.formats.clear();
        PrefsHelper.prefs.edit().clear().commit();
    }

    /**
     * Finds the format's row in the given list by its visible text and returns the first match;
     * get(0) throws if no row shows that text.
     */
    private static View row(ActivitySelectFormats activity, int list, String format) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(list).findViewsWithText(found, format, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void setPremium(boolean premium) {
        ((ImageConverterApplication) RuntimeEnvironment.getApplication()).premium = premium;
    }

    @Test
    public void freeUserChoosesOneFormatAndConvertsWithTheStoredSettings() {
        // Only paths are needed here, since no conversion is run.
        SelectedFiles.paths.addAll(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"));
        ActivitySelectedFiles selected = Robolectric.setupActivity(ActivitySelectedFiles.class);
        selected.findViewById(R.id.btnConvert).performClick();
        Intent choose = shadowOf(selected).getNextStartedActivity();
        ActivitySelectFormats formats = Robolectric.buildActivity(ActivitySelectFormats.class, choose).setup().get();
        // Next stays disabled until a format is chosen.
        assertFalse(formats.btnNext.isEnabled());

        row(formats, R.id.rvCommonFormats, "JPEG").performClick();
        // A free user holds one format, so picking PNG after JPEG replaces JPEG.
        row(formats, R.id.rvCommonFormats, "PNG").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("PNG"), SelectedFiles.formats);
        assertFalse(row(formats, R.id.rvCommonFormats, "JPEG").isSelected());
        assertTrue(row(formats, R.id.rvCommonFormats, "PNG").isSelected());

        // A format from the other list does not replace PNG for a free user; the premium hint
        // shows instead.
        row(formats, R.id.rvOtherFormats, "BMP").performClick();
        assertEquals(Arrays.asList("PNG"), SelectedFiles.formats);
        assertEquals(View.VISIBLE, formats.premiumHint.getVisibility());

        // Next stores the chosen formats as the saved extensions.
        formats.btnNext.performClick();
        assertEquals(Arrays.asList("PNG"), PrefsHelper.getExtensions());
        Intent next = shadowOf(formats).getNextStartedActivity();
        ActivityFullPreferences prefs = Robolectric.buildActivity(ActivityFullPreferences.class, next).setup().get();
        // With no resize stored, the slider shows 100%.
        assertEquals("100%", prefs.binding.resizeValueText.getText().toString());

        prefs.binding.btnConvert.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent converting = shadowOf(prefs).getNextStartedActivity();
        assertEquals(ActivityConverting.class.getName(), converting.getComponent().getClassName());
        // The converting intent carries the file list, formats, resize 100 and online true, since
        // offline was never stored.
        assertEquals(SelectedFiles.paths, converting.getStringArrayListExtra("File_list"));
        assertEquals(Arrays.asList("PNG"), converting.getStringArrayListExtra("Selected_formats"));
        assertEquals(100, converting.getIntExtra("resize", 0));
        assertTrue(converting.getBooleanExtra("online", false));
    }

    @Test
    public void premiumUserChoosesSeveralFormatsAndUnchoosesOne() {
        setPremium(true);
        ActivitySelectFormats formats = Robolectric.setupActivity(ActivitySelectFormats.class);
        // Premium picks add up in the order they are picked, and a second click on JPEG removes
        // it, leaving BMP then PNG.
        row(formats, R.id.rvCommonFormats, "JPEG").performClick();
        row(formats, R.id.rvOtherFormats, "BMP").performClick();
        row(formats, R.id.rvCommonFormats, "PNG").performClick();
        row(formats, R.id.rvCommonFormats, "JPEG").performClick();
        assertEquals(Arrays.asList("BMP", "PNG"), SelectedFiles.formats);
        assertEquals(View.GONE, formats.premiumHint.getVisibility());
        setPremium(false);
    }

    @Test
    public void backFromConvertedClearsTheSelectionOtherwiseKeepsIt() {
        SelectedFiles.paths.add("/sdcard/ImageConverter/a.jpg");
        ActivitySelectFormats kept = Robolectric.setupActivity(ActivitySelectFormats.class);
        // A plain back finishes the screen and keeps the chosen file.
        kept.findViewById(R.id.btnBack).performClick();
        assertTrue(kept.isFinishing());
        assertEquals(1, SelectedFiles.paths.size());

        // Opened with FROM_ALREADY_CONVERTED, back clears SelectedFiles.paths; onBackPressed is
        // used here to cover the system back as well.
        Intent fromConverted = new Intent(RuntimeEnvironment.getApplication(), ActivitySelectFormats.class)
                .putExtra("FROM_ALREADY_CONVERTED", true);
        ActivitySelectFormats cleared = Robolectric.buildActivity(ActivitySelectFormats.class, fromConverted).setup().get();
        cleared.onBackPressed();
        assertTrue(cleared.isFinishing());
        assertTrue(SelectedFiles.paths.isEmpty());
    }

    @Test
    public void slidersStoreOnlyTheUsersChangesWithPercentLabels() {
        // A stored resize of 80 must be shown when the screen opens.
        PrefsHelper.putIntPref(80, "KEY_RESIZE_MAIN");
        ActivityFullPreferences prefs = Robolectric.setupActivity(ActivityFullPreferences.class);
        assertEquals("80%", prefs.binding.resizeValueText.getText().toString());
        // Opening the screen does not store the compression default.
        assertFalse(PrefsHelper.prefs.contains("KEY_COMPRESSION_MAIN"));

        // One DPAD step moves a slider by 1: resize goes from 80 to 79 and compression from its
        // default 50 to 51, and both are stored with % labels.
        prefs.binding.resizeSlider.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        prefs.binding.compressionSlider.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(79, PrefsHelper.getIntPref(0, "KEY_RESIZE_MAIN"));
        assertEquals("79%", prefs.binding.resizeValueText.getText().toString());
        assertEquals(51, PrefsHelper.getIntPref(0, "KEY_COMPRESSION_MAIN"));
        assertEquals("51%", prefs.binding.compressionValueText.getText().toString());
    }

    @Test
    public void offlineAndSkipArePremiumOnlyAndSavePhotoIsStored() {
        ActivityFullPreferences free = Robolectric.setupActivity(ActivityFullPreferences.class);
        // For a free user the offline switch stays off and a dialog shows instead.
        free.binding.offlineSwitch.performClick();
        assertFalse(free.binding.offlineSwitch.isChecked());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        free.binding.skipPreferenceSwitch.performClick();
        assertFalse(free.binding.skipPreferenceSwitch.isChecked());
        // Save-photo is not premium-only, so a free user's change is stored.
        free.binding.savePhotoSwitch.performClick();
        assertFalse(PrefsHelper.prefs.contains("KEY_OFFLINE_MAIN"));
        assertFalse(PrefsHelper.prefs.contains("KEY_SKIP_PREFERENCE_MAIN"));
        assertTrue(PrefsHelper.validate("KEY_SAVE_PHOTO_MAIN", false));

        // Once premium, both switches turn on and are stored.
        setPremium(true);
        ActivityFullPreferences premium = Robolectric.setupActivity(ActivityFullPreferences.class);
        premium.binding.offlineSwitch.performClick();
        premium.binding.skipPreferenceSwitch.performClick();
        assertTrue(PrefsHelper.validate("KEY_OFFLINE_MAIN", false));
        assertTrue(PrefsHelper.validate("KEY_SKIP_PREFERENCE_MAIN", false));
        setPremium(false);
    }

    @Test
    public void confirmDialogNamesTheFilesAndFormatsAndShowsWithNoneStored() {
        ActivityFullPreferences prefs = Robolectric.setupActivity(ActivityFullPreferences.class);
        // Even with no files or formats stored, Convert still shows a dialog.
        prefs.binding.btnConvert.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        SelectedFiles.paths.addAll(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"));
        PrefsHelper.saveExtensions(new ArrayList<>(Arrays.asList("JPEG", "PNG")));
        prefs.binding.btnConvert.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getTitle().toString());
        // The message gives the file count and the formats joined by ", ".
        assertEquals("Convert 2 files to JPEG, PNG format?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and starts no activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(prefs).getNextStartedActivity());
    }
}
