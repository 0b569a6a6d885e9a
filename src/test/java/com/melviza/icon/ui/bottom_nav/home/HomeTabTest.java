/*
 * Drives the Home tab of the bottom-navigation activity and the Selected Files screen it opens,
 * answering each pick by hand. pick taps a card and returns a ClipData of file URIs to the
 * recorded picker intent, takePhoto answers a capture request by writing bytes where the request's
 * URI points, and nextStarted walks the started-activity queue to a named screen. Selections
 * collect in the static SelectedFiles.paths list, which tests read and sometimes seed before
 * picking to reach the limits of 5 free and 500 premium files. alertText reads the app's alerts
 * from the latest popup window; preferences and purchases are reset after each test.
 */
package com.melviza.icon.ui.bottom_nav.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.PaidPurchases;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.ui.ActivityConverting;
import com.melviza.icon.ui.ActivitySelectFormats;
import com.melviza.icon.ui.ActivitySelectedFiles;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

/** The Home tab, started from the app's launcher: picking files, the free limit, the camera. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private Application app;
    private ActivityBottomNav home;

    @Before
    public void startApp() {
        // Image and camera permissions start granted so the cards open the picker and camera at
        // once; two tests deny READ_MEDIA_IMAGES afterwards to reach the request paths.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        home = Robolectric.buildActivity(ActivityBottomNav.class, launcher).setup().get();
    }

    @After
    public void forgetPurchasesAndSettings() {
        // PrefsHelper.prefs is static, so the stored settings are cleared after every test, and
        // PaidPurchases is reset at the same point.
        PaidPurchases.clear();
        PrefsHelper.prefs.edit().clear().commit();
    }

    private File image(String name) throws Exception {
        // Each file holds three bytes under Pictures in external storage, far below the size limit
        // that aFileOver200MegabytesIsRefused crosses.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** Taps the files card (or the album card) and answers the picker with the given files. */
    private void pick(int card, File... files) {
        home.findViewById(card).performClick();
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // The files card starts the GET_CONTENT intent itself, while the album card starts an
        // intent that wraps an ACTION_PICK intent in EXTRA_INTENT, so the action is checked on the
        // inner one.
        Intent shown = card == R.id.cardFiles ? picker.intent : picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(card == R.id.cardFiles ? Intent.ACTION_GET_CONTENT : Intent.ACTION_PICK, shown.getAction());
        // The clip starts from files[0], so at least one file is needed; the rest are added as
        // items in order, and the selection keeps that order.
        ClipData clip = ClipData.newRawUri("files", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        // The result goes to the outer intent, the one started for result, and idling lets the
        // tab's handling finish before the caller asserts.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes started intents off the queue until one names the wanted screen, dropping implicit
     * intents without a component and those for other screens; skipped intents are consumed, and
     * running out of intents fails the assertion.
     */
    private Intent nextStarted(Class<?> screen) {
        Intent intent;
        do {
            intent = shadowOf(home).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(screen.getName())));
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        return intent;
    }

    private String alertText() {
        // Alerts are shown as popup windows, and the returned text joins title and body, e.g.
        // "Attention: You can select at most 500 files.".
        PopupWindow alert = shadowOf(app).getLatestPopupWindow();
        assertTrue(alert.isShowing());
        return ((TextView) alert.getContentView().findViewById(R.id.dialogTitleTV)).getText() + ": "
                + ((TextView) alert.getContentView().findViewById(R.id.dialogTextTV)).getText();
    }

    @Test
    public void pickedImagesAreListedAndARefusedFileIsNot() throws Exception {
        // A first launch opens the premium screen.
        nextStarted(ActivityBuyPremium.class);
        // Only notes.zip is refused: the alert names unsupported types, while a.png and b.jpg are
        // kept in pick order and listed by the Selected Files screen built from the intent the tab
        // started.
        pick(R.id.cardFiles, image("a.png"), image("notes.zip"), image("b.jpg"));

        assertTrue(alertText().startsWith("Attention: These file types are not supported"));
        assertEquals(2, SelectedFiles.paths.size());
        Intent opened = nextStarted(ActivitySelectedFiles.class);
        ActivitySelectedFiles selected = Robolectric.buildActivity(ActivitySelectedFiles.class, opened).setup().get();
        ListView list = selected.findViewById(R.id.listFiles);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("a.png", list.getAdapter().getItem(0));
        assertEquals("b.jpg", list.getAdapter().getItem(1));

        selected.findViewById(R.id.btnConvert).performClick();
        assertEquals(ActivitySelectFormats.class.getName(),
                shadowOf(selected).getNextStartedActivity().getComponent().getClassName());

        // The menu's Clear empties the selection and the list; Convert then starts nothing.
        selected.findViewById(R.id.btnMenu).performClick();
        // performIdentifierAction returns true once the Clear item is handled, and the empty
        // selection then makes Convert start nothing; clearing the recorded starts first makes the
        // null check see only that tap.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_clear_files, 0));
        assertTrue(SelectedFiles.paths.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        shadowOf(selected).clearNextStartedActivities();
        selected.findViewById(R.id.btnConvert).performClick();
        assertNull(shadowOf(selected).getNextStartedActivity());
        selected.findViewById(R.id.back_arrow).performClick();
        assertTrue(selected.isFinishing());
    }

    @Test
    public void aFreeUserKeepsFiveFiles() throws Exception {
        // Three seeded paths plus four picked make seven; the free limit of 5 keeps 1.png to 5.png
        // and drops 6.png and 7.png. nextStarted passes over the first launch's premium screen to
        // find Selected Files, so the premium screen found after it is one started by the
        // over-limit pick.
        SelectedFiles.paths.add(image("1.png").getPath());
        SelectedFiles.paths.add(image("2.png").getPath());
        SelectedFiles.paths.add(image("3.png").getPath());
        pick(R.id.cardAlbum, image("4.png"), image("5.png"), image("6.png"), image("7.png"));

        assertTrue(alertText().contains("free Limit of 5"));
        assertEquals(5, SelectedFiles.paths.size());
        assertTrue(SelectedFiles.paths.get(4).endsWith("5.png"));
        nextStarted(ActivitySelectedFiles.class);
        nextStarted(ActivityBuyPremium.class);
    }

    @Test
    public void aPremiumUserWithADefaultFormatConvertsAtOnce() throws Exception {
        // The first launch's premium screen: a paid purchase of the first plan.
        PaidPurchases.pay("premium_monthly");
        // Premium comes from choosing the first plan and pressing buy on the screen the first
        // launch opened, after PaidPurchases.pay; unlike the 500-file case, nothing here sets
        // app.premium directly.
        ActivityBuyPremium premium = Robolectric.buildActivity(ActivityBuyPremium.class,
                nextStarted(ActivityBuyPremium.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        premium.binding.firstPlan.performClick();
        premium.binding.buttonBuy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The format and preference screens skipped, with a default format stored.
        PrefsHelper.prefs.edit().putBoolean("KEY_SKIP_PREFERENCE_MAIN", true).putInt("KEY_DROP_DOWN_MAIN_POS", 3).commit();
        PrefsHelper.saveExtensions(new ArrayList<>(List.of("PNG")));

        // With the skip key set and PNG stored, Convert on the Selected Files screen starts the
        // converting screen at once, with the photo's path as File_list and PNG as
        // Selected_formats.
        File photo = image("a.png");
        pick(R.id.cardFiles, photo);
        ActivitySelectedFiles selected = Robolectric.buildActivity(ActivitySelectedFiles.class,
                nextStarted(ActivitySelectedFiles.class)).setup().get();
        selected.findViewById(R.id.btnConvert).performClick();
        Intent converting = nextStarted(ActivityConverting.class);
        assertEquals(List.of(photo.getPath()), converting.getStringArrayListExtra("File_list"));
        assertEquals(List.of("PNG"), converting.getStringArrayListExtra("Selected_formats"));
    }

    @Test
    public void aPremiumUserKeepsFiveHundredFilesAndSeesNoBanner() throws Exception {
        ((ImageConverterApplication) app).premium = true;
        home = Robolectric.buildActivity(ActivityBottomNav.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.layoutBuyPremium).getVisibility());
        // 498 seeded paths plus three picks would make 501, so the pick stops at the 500 cap and
        // the alert names that cap.
        for (int i = 0; i < 498; i++) SelectedFiles.paths.add("/sdcard/Pictures/" + i + ".png");
        pick(R.id.cardFiles, image("a.png"), image("b.png"), image("c.png"));

        assertEquals("Attention: You can select at most 500 files.", alertText());
        assertEquals(500, SelectedFiles.paths.size());
    }

    @Test
    public void theBannerOpensPremiumAndCloses() {
        // Starts from the launch, such as the first-launch premium screen, are cleared so the
        // premium screen found next comes from the banner tap.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.layoutBuyPremium).performClick();
        nextStarted(ActivityBuyPremium.class);
        home.findViewById(R.id.btnClosePremium).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.layoutBuyPremium).getVisibility());
    }

    @Test
    public void withoutStorageTheFilesCardAsksForItThenPicks() throws Exception {
        // With READ_MEDIA_IMAGES denied, the card requests it instead of picking; Robolectric
        // records the request as an intent started for result whose names extra lists the
        // permission, and answering with PERMISSION_GRANTED lets the card go on to the GET_CONTENT
        // picker.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.cardFiles).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        shadowOf(app).grantPermissions(asked);
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void withoutStorageTheSelectedFilesScreenAsksForItThenListsThem() throws Exception {
        pick(R.id.cardFiles, image("a.png"), image("b.jpg"));
        // Permission is denied after the pick but before the Selected Files screen is built, so
        // that screen starts with no adapter and asks; once onRequestPermissionsResult reports the
        // grant, both picked files are listed.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivitySelectedFiles selected = Robolectric.buildActivity(ActivitySelectedFiles.class,
                nextStarted(ActivitySelectedFiles.class)).setup().get();
        ListView list = selected.findViewById(R.id.listFiles);
        assertNull(list.getAdapter());

        ShadowActivity.PermissionsRequest ask = shadowOf(selected).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, ask.requestedPermissions[0]);
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        selected.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aFileOver200MegabytesIsRefused() throws Exception {
        File big = image("big.png");
        try (RandomAccessFile sparse = new RandomAccessFile(big, "rw")) {
            // setLength makes the file 200 * 1024 * 1024 + 1 = 209,715,201 bytes, one byte over
            // 200 MB, without writing its contents; the pick is refused with a "File too big"
            // alert and nothing is selected.
            sparse.setLength(200L * 1024 * 1024 + 1);
        }
        pick(R.id.cardFiles, big);
        assertTrue(alertText().startsWith("File too big"));
        assertTrue(SelectedFiles.paths.isEmpty());
    }

    /** Taps the camera view and answers with a photo written to the URI that the app gave. */
    private void takePhoto(Activity screen, int camera) throws Exception {
        screen.findViewById(camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The capture intent carries a provider URI in EXTRA_OUTPUT; the test writes two bytes to
        // the file under the app's temp_images folder named by the URI's last segment, then
        // answers with null data, since the photo is expected at that URI rather than in the
        // result.
        Uri photo = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.melviza.icon.provider", photo.getAuthority());
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), "temp_images/" + photo.getLastPathSegment()))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosFromTheCameraAreSelected() throws Exception {
        takePhoto(home, R.id.cardCamera);
        // One photo from the Home card is selected as a .jpg of exactly the two written bytes; a
        // second from the Selected Files screen's camera button brings the selection and its list
        // to two.
        assertEquals(1, SelectedFiles.paths.size());
        assertTrue(SelectedFiles.paths.get(0).endsWith(".jpg"));
        assertEquals(2, new File(SelectedFiles.paths.get(0)).length());

        ActivitySelectedFiles selected = Robolectric.buildActivity(ActivitySelectedFiles.class,
                nextStarted(ActivitySelectedFiles.class)).setup().get();
        takePhoto(selected, R.id.btnCamera);
        assertEquals(2, SelectedFiles.paths.size());
        assertEquals(2, ((ListView) selected.findViewById(R.id.listFiles)).getAdapter().getCount());
    }
}
