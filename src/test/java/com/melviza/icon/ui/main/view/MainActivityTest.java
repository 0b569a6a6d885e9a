/*
 * Runs the drawer-based MainActivity end to end under Robolectric with a ConvertService instance
 * bound, so conversions produce real files in the save location. A test moves through the
 * fragments shown in content_frame, from the file list to formats, preferences and converting.
 * current idles the main looper before reading the shown fragment, tapMenu and tapDrawer click
 * items by their visible text, and awaitResult waits for the converting fragment's result popup.
 * Inputs are JPEGs written with ImageIO; the static SelectedFiles lists and stored preferences are
 * cleared before each test, and purchases are reset after it.
 */
package com.melviza.icon.ui.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.android.billingclient.api.PaidPurchases;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.service.ConvertService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.convert.ui.ConvertingFragment;
import app.util.PrefsHelper;
import app.util.SelectedFiles;
import extension.ExtensionFragment;
import preference.PreferenceFragment2;
import ui.FileListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ImageConverterApplication app;
    private File inputs;

    @Before
    public void setUp() throws Exception {
        app = (ImageConverterApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        inputs = new File(app.getCacheDir().getParentFile(), "inputs");
        inputs.mkdirs();
        // SelectedFiles.files and items are static lists read by the activity and its fragments,
        // so each test starts from no files and no formats.
        SelectedFiles.files.clear();
        SelectedFiles.items.clear();
        // PrefsHelper keeps the first test's preferences object: start from no stored settings.
        PrefsHelper.prefs.edit().clear().commit();
    }

    @After
    public void forgetPurchases() {
        PaidPurchases.clear();
    }

    private File jpeg(String name) throws Exception {
        // Builds an 8x6 RGB image with one pixel set and writes it as a real JPEG that the
        // conversion can decode, unlike the text file in the failure case.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        image.setRGB(2, 3, 0xFF0000);
        File file = new File(inputs, name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private MainActivity start() {
        // The service is created and its binder registered for its component name, so a
        // bindService to ConvertService gets this instance's binder; the registration happens
        // before the activity is built.
        ConvertService service = Robolectric.buildService(ConvertService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConvertService.class), service.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Object current(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets pending fragment transactions commit, so the fragment in content_frame
        // is the screen now shown.
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the toolbar's menu item with this title, as a user does. */
    private void tapMenu(MainActivity activity, int titleRes) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        String title = activity.getString(titleRes);
        // Searches only the children of the toolbar's menu view, matching each TextView's text
        // against the title, and fails with AssertionError when none matches.
        for (int i = 0; i < toolbar.menuView.getChildCount(); i++) {
            TextView item = (TextView) toolbar.menuView.getChildAt(i);
            if (title.contentEquals(item.getText())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when no view in the tree matches.
     */
    private View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void twoFilesThroughTheDrawerScreensBecomeTwoPngFiles() throws Exception {
        File first = jpeg("first.jpg");
        File second = jpeg("second.jpg");
        MainActivity activity = start();
        FileListFragment files = (FileListFragment) current(activity);

        // Add files: the source dialog, then the picker's answer with two images.
        tapMenu(activity, R.string.add_files);
        // Add files shows a source dialog; its album choice starts the picker, which is answered
        // with a ClipData of two file URIs that become SelectedFiles.files in order and two
        // adapter rows.
        files.permissionDialog.findViewById(R.id.albumTV).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(first));
        clip.addItem(new ClipData.Item(Uri.fromFile(second)));
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), SelectedFiles.files);
        assertEquals(2, files.listView.getAdapter().getCount());

        tapMenu(activity, R.string.next);
        ExtensionFragment formats = (ExtensionFragment) current(activity);
        // Tapping the PNG tile in the popular list makes it the only selected format.
        findText(formats.popularRecycler, "PNG").performClick();
        assertEquals(Arrays.asList("PNG"), SelectedFiles.items);

        tapMenu(activity, R.string.next);
        PreferenceFragment2 preferences = (PreferenceFragment2) current(activity);
        // Offline conversion (the switch of row 2).
        ((ViewGroup) preferences.recyclerView).getChildAt(2).findViewById(R.id.switchSC).performClick();
        tapMenu(activity, R.string.next);
        // Next on the preferences screen shows the confirm popup, whose upgradeDialogTV view
        // starts the conversion.
        activity.confirmPopup.getContentView().findViewById(R.id.upgradeDialogTV).performClick();

        ConvertingFragment converting = awaitResult(activity);
        // Two inputs with PNG chosen must leave exactly two .png files in the save location.
        File[] outputs = new File(app.saveLocation).listFiles((dir, name) -> name.endsWith(".png"));
        assertNotNull(outputs);
        assertEquals(2, outputs.length);
        // View opens the converted files (the Converted tab); OK after a full success goes back
        // to the file list.
        TextView view = converting.resultPopup.getContentView().findViewById(R.id.cancelDialogTV);
        // The cancelDialogTV view acts as View here: it starts the bottom-navigation activity with
        // MOVE_TO_CONVERTED, the same extra ConvertedTabTest launches with.
        view.performClick();
        Intent converted = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.melviza.icon.ui.bottom_nav.ActivityBottomNav", converted.getComponent().getClassName());
        assertTrue(converted.getBooleanExtra("MOVE_TO_CONVERTED", false));
        // The menu prepared again after the result keeps the way out.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // The upgradeDialogTV view reads OK after the menu is prepared again, and pressing it
        // returns to the file list.
        TextView ok = converting.resultPopup.getContentView().findViewById(R.id.upgradeDialogTV);
        assertEquals(activity.getString(R.string.ok), ok.getText().toString());
        ok.performClick();
        assertTrue(current(activity) instanceof FileListFragment);
    }

    private ConvertingFragment awaitResult(MainActivity activity) throws InterruptedException {
        ConvertingFragment converting = (ConvertingFragment) current(activity);
        // Polls every 50 ms for up to 20,000 ms, about 400 rounds, idling the main looper each
        // round so results posted to it are handled; the final assert fails if the result popup
        // never showed.
        long deadline = System.currentTimeMillis() + 20000;
        while (!converting.resultShown && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(converting.resultShown);
        return converting;
    }

    @Test
    public void aFailedOfflineConversionOffersRetryAndCancelThenHomeReturnsToTheFileList() throws Exception {
        File bad = new File(inputs, "bad.jpg");
        // The file is named .jpg but holds plain text, so conversion fails and the popup offers
        // Retry and Cancel under the failed title.
        java.nio.file.Files.write(bad.toPath(), "not an image".getBytes());
        MainActivity activity = start();
        // The selection, the PNG format and the offline key are set directly, and the confirm
        // dialog is shown by calling showConfirmDialog, which skips the drawer screens.
        SelectedFiles.files.add(bad.getPath());
        PrefsHelper.saveExtensions(new ArrayList<>(Arrays.asList("PNG")));
        PrefsHelper.putBooleanPref("KEY_OFFLINE_MAIN", true);
        activity.showConfirmDialog();
        activity.confirmPopup.getContentView().findViewById(R.id.upgradeDialogTV).performClick();

        ConvertingFragment converting = awaitResult(activity);
        View popup = converting.resultPopup.getContentView();
        assertEquals(activity.getString(R.string.failed_title), ((TextView) popup.findViewById(R.id.dialogTitleTV)).getText().toString());
        assertEquals(activity.getString(R.string.retry), ((TextView) popup.findViewById(R.id.upgradeDialogTV)).getText().toString());
        TextView cancel = popup.findViewById(R.id.cancelDialogTV);
        assertEquals(activity.getString(R.string.cancel), cancel.getText().toString());
        // Cancel only closes the popup and leaves the converting screen in place; the Home menu
        // item then returns to the file list.
        cancel.performClick();
        assertFalse(converting.resultPopup.isShowing());
        assertTrue(current(activity) instanceof ConvertingFragment);
        tapMenu(activity, R.string.home);
        assertTrue(current(activity) instanceof FileListFragment);
    }

    @Test
    public void aPremiumUsersConvertingScreenGivesTheLogMostOfTheHeight() throws Exception {
        // A paid purchase of the first plan on the premium screen.
        PaidPurchases.pay("premium_monthly");
        // The purchase runs on a premium screen built before MainActivity, and app.premium is
        // checked true before conversion starts.
        ActivityBuyPremium premium = Robolectric.buildActivity(ActivityBuyPremium.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        premium.binding.firstPlan.performClick();
        premium.binding.buttonBuy.performClick();
        MainActivity activity = start();
        assertTrue(app.premium);
        SelectedFiles.files.add(jpeg("p.jpg").getPath());
        PrefsHelper.saveExtensions(new ArrayList<>(Arrays.asList("PNG")));
        PrefsHelper.putBooleanPref("KEY_OFFLINE_MAIN", true);
        activity.showConfirmDialog();
        activity.confirmPopup.getContentView().findViewById(R.id.upgradeDialogTV).performClick();

        ConvertingFragment converting = awaitResult(activity);
        // Weights of 14 for the log's scroll view and 1 for the progress bar split the space they
        // share 14:1 for a premium user.
        assertEquals(14f, ((LinearLayout.LayoutParams) converting.scrollView.getLayoutParams()).weight, 0f);
        assertEquals(1f, ((LinearLayout.LayoutParams) converting.progressBar.getLayoutParams()).weight, 0f);
    }

    @Test
    public void swipingARowOpensItsDeleteButtonWhichRemovesTheFile() {
        MainActivity activity = start();
        FileListFragment files = (FileListFragment) current(activity);
        // Paths are added straight to the static list, and refreshFiles is called so the list
        // shows them.
        SelectedFiles.files.addAll(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        files.refreshFiles();
        shadowOf(Looper.getMainLooper()).idle();
        SwipeMenuListView list = files.listView;
        // Measuring and laying out at 1080 by 1920 gives the rows real positions, so the swipe can
        // be aimed at the middle of row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x 900 to 300 over 100 ms at row 0's middle opens its swipe menu;
        // the menu's first button deletes a.jpg, leaving b.jpg and one row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, y, 0));
        assertTrue(list.openLayout != null && list.openLayout.isOpen());
        list.openLayout.menuView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/sdcard/b.jpg"), SelectedFiles.files);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapDrawer(MainActivity activity, int titleRes) {
        // Finds the drawer row by its visible text and fails if it is absent, then clicks it and
        // idles.
        View row = findText(activity.navigationView, activity.getString(titleRes));
        assertNotNull(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeUserDrawerOffersUpgradeAndRestoreWhichStayUnpaid() {
        MainActivity activity = start();
        // The header shows the version, and its website link starts an ACTION_VIEW intent and
        // leaves pendingCallback set.
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.versionAppTV)).getText().toString());
        activity.findViewById(R.id.websiteLinkTV).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertNotNull(activity.pendingCallback);
        // The header's back icon: a free user's ad, which the ads stand-in never has loaded.
        activity.findViewById(R.id.backImageViewIV).performClick();

        // For a free user Upgrade opens the premium popup and Restore finds nothing, so premium
        // stays false and the Upgrade drawer item stays visible.
        tapDrawer(activity, R.string.upgrade);
        assertTrue(activity.premiumPopup.isShowing());
        activity.premiumPopup.getContentView().findViewById(R.id.upgradeDialogTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapDrawer(activity, R.string.restore_purchase);
        assertFalse(app.premium);
        assertNotNull(activity.navigationView.getMenu().findItem(R.id.drawer_upgrade));
        assertTrue(activity.navigationView.getMenu().findItem(R.id.drawer_upgrade).isVisible());

        // Preferences replaces the file list, and back returns to it.
        tapDrawer(activity, R.string.preferences);
        assertTrue(current(activity) instanceof PreferenceFragment2);
        activity.onBackPressed();
        assertTrue(current(activity) instanceof FileListFragment);
    }

    @Test
    public void aFreeUsersSecondFormatShowsThePremiumPopupAndReplacesTheFirst() {
        MainActivity activity = start();
        SelectedFiles.files.add("/sdcard/a.jpg");
        tapMenu(activity, R.string.next);
        ExtensionFragment formats = (ExtensionFragment) current(activity);
        // The first format is taken without the premium popup; a second format for a free user
        // shows the popup and replaces the first, leaving only GIF.
        findText(formats.popularRecycler, "PNG").performClick();
        assertTrue(activity.premiumPopup == null || !activity.premiumPopup.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        findText(formats.otherRecycler, "GIF").performClick();
        assertTrue(activity.premiumPopup.isShowing());
        assertEquals(Arrays.asList("GIF"), SelectedFiles.items);
    }

    @Test
    public void withoutStoragePermissionBothSourcesAskForItWithTheirOwnCodes() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        FileListFragment files = (FileListFragment) current(activity);
        tapMenu(activity, R.string.add_files);
        // The album choice closes the source dialog, and each source asks with its own request
        // code: 1131 for the album and 1132 for files.
        files.permissionDialog.findViewById(R.id.albumTV).performClick();
        assertFalse(files.permissionDialog.isShowing());
        assertPermissionAsked(activity, 1131);
        tapMenu(activity, R.string.add_files);
        files.permissionDialog.findViewById(R.id.filesTV).performClick();
        assertPermissionAsked(activity, 1132);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fragment's permission request starts the system's request screen with its code. */
    private void assertPermissionAsked(MainActivity activity, int requestCode) {
        // Robolectric records a fragment's permission request as an intent started for result with
        // that request code; only READ_EXTERNAL_STORAGE is named, not the write permission.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
    }
}
