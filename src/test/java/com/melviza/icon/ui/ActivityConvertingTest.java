/*
 * Robolectric tests of offline conversion through the same screens a user goes through. setUp
 * clears stored settings, turns offline mode on and binds a ConvertService instance, so no server
 * is needed. Each test writes blank PNGs, converts them through ActivityFullPreferences and
 * ActivityConverting, and waits for a result dialog. The tests then check the output files,
 * progress text and bar, media scanner paths, the completion notification, the result dialog's
 * buttons, and ConversionReceiver stopping the service.
 */
package com.melviza.icon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.receiver.ConversionReceiver;
import com.melviza.icon.service.ConvertService;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

@RunWith(RobolectricTestRunner.class)
public class ActivityConvertingTest {
    private ImageConverterApplication app;
    private ConvertService service;
    private File inputs;

    @Before
    public void setUp() throws Exception {
        app = (ImageConverterApplication) RuntimeEnvironment.getApplication();
        // PrefsHelper.prefs is cleared before offline is set, so the offline flag is the only
        // stored setting at the start of each test.
        PrefsHelper.prefs.edit().clear().commit();
        // Offline, whether or not a conversion server answers on this machine.
        PrefsHelper.putBooleanPref("KEY_OFFLINE_MAIN", true);
        // The host binds the service that the activity asks for.
        service = Robolectric.buildService(ConvertService.class).create().get();
        // Without this binding the activity's bindService request would find no service in the
        // Robolectric host.
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ConvertService.class), service.onBind(null));
        inputs = Files.createTempDirectory("inputs").toFile();
    }

    /**
     * Writes a blank ARGB PNG of the given size into the test's input folder and returns its path,
     * so only the size matters to the assertions.
     */
    private String png(String name, int width, int height) throws Exception {
        File file = new File(inputs, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file.getPath();
    }

    /** Converts through the preference screen's Convert and Yes, as the app does, and waits for the result. */
    private ActivityConverting convert(ArrayList<String> files, String... formats) {
        // SelectedFiles.paths is static, so it is cleared before the new list is added.
        SelectedFiles.paths.clear();
        SelectedFiles.paths.addAll(files);
        PrefsHelper.saveExtensions(new ArrayList<>(Arrays.asList(formats)));
        // Resize 50 halves each side of every output. No compression is stored here.
        PrefsHelper.putIntPref(50, "KEY_RESIZE_MAIN");
        ActivityFullPreferences prefs = Robolectric.setupActivity(ActivityFullPreferences.class);
        prefs.binding.btnConvert.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work run, so the next started activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(prefs).getNextStartedActivity();
        ActivityConverting activity = Robolectric.buildActivity(ActivityConverting.class, intent).setup().get();
        // The confirmation dialog is excluded so that only a new dialog counts as the result.
        awaitResult(confirm);
        return activity;
    }

    /**
     * Same polling as the online test's helper, about 10 s in total, but InterruptedException is
     * wrapped in AssertionError so callers need no throws clause.
     */
    private AlertDialog awaitResult(AlertDialog previous) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (dialog != null && dialog != previous && dialog.isShowing()) {
                return dialog;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no result");
    }

    @Test
    public void convertsTwoPngsToJpegAndBmpAtHalfSizeAndViewsThem() throws Exception {
        PrefsHelper.putBooleanPref("KEY_SAVE_PHOTO_MAIN", true);
        // a.png is 40×20 and b.png is 60×30, so halving gives 20×10 and 30×15.
        ArrayList<String> files = new ArrayList<>(Arrays.asList(png("a.png", 40, 20), png("b.png", 60, 30)));
        // Two files in two formats make four outputs.
        ActivityConverting activity = convert(files, "JPEG", "BMP");

        ArrayList<String> written = new ArrayList<>();
        // Output names are the input's base name plus the lower-cased format, so "JPEG" gives
        // a.jpeg.
        for (String name : new String[]{"a.jpeg", "a.bmp", "b.jpeg", "b.bmp"}) {
            File out = new File(app.saveLocation, name);
            BufferedImage image = ImageIO.read(out);
            assertEquals(name.startsWith("a") ? 20 : 30, image.getWidth());
            assertEquals(name.startsWith("a") ? 10 : 15, image.getHeight());
            written.add(out.getPath());
        }
        // Progress counts file-format pairs: 2 files × 2 formats reads 4/4.
        assertTrue(activity.binding.progressText.getText().toString().contains("4/4"));
        assertEquals(100, activity.binding.progressBar.getProgress());
        for (String path : written) {
            // Each written path must reach the media scanner; the match is on the file name within
            // the saved paths' text.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().toString().contains(new File(path).getName()));
        }
        // The completion notification opens the Converted tab.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 101 is the completion notification; its content intent's saved Intent is
        // what a tap would start.
        Intent tap = shadowOf(shadowOf(manager).getNotification(101).contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("MOVE_TO_CONVERTED", false));

        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With no failures, the retry button is hidden.
        assertEquals(View.GONE, result.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // The positive button opens ActivityBottomNav on the Converted tab.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityBottomNav.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("MOVE_TO_CONVERTED", false));
    }

    @Test
    public void unreadableFileIsReportedFailedAndRetriedAlone() throws Exception {
        String good = png("good.png", 10, 10);
        File broken = new File(inputs, "broken.png");
        // Three arbitrary bytes under a .png name give a file that no image reader can decode.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        ActivityConverting activity = convert(new ArrayList<>(Arrays.asList(good, broken.getPath())), "GIF");

        String text = activity.binding.progressText.getText().toString();
        // One of two succeeds, so 1/2, and the failed file is named.
        assertTrue(text, text.contains("1/2") && text.contains("broken.png"));
        assertFalse(new File(app.saveLocation, "broken.gif").exists());
        // The completion notification's expanded text names the failed file too.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(shadowOf(manager).getNotification(101)).getBigText().toString().contains("broken.png"));

        // The failed path is replaced with a real 8×8 PNG before the retry.
        png("broken.png", 8, 8);
        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The neutral button retries only the failed file.
        result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        awaitResult(result);
        text = activity.binding.progressText.getText().toString();
        // Only the failed file is converted again, so the count is 1/1.
        assertTrue(text, text.contains("1/1"));
        // Resize 50 turns the 8-pixel width into 4.
        assertEquals(4, ImageIO.read(new File(app.saveLocation, "broken.gif")).getWidth());
    }

    @Test
    public void formatWithNoWriterFailsAndTheReceiverStopsTheService() throws Exception {
        // WEBP has no ImageIO writer in the test JVM, so the single file fails and the count reads
        // 0/1.
        ActivityConverting activity = convert(new ArrayList<>(Arrays.asList(png("c.png", 10, 10))), "WEBP");
        assertTrue(activity.binding.progressText.getText().toString().contains("0/1"));
        assertFalse(new File(app.saveLocation, "c.webp").exists());

        // The receiver is registered in the manifest.
        app.sendBroadcast(new Intent(app, ConversionReceiver.class));
        // Idling runs the receiver's onReceive, which stops ConvertService.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records stopService calls; the last one must name ConvertService.
        Intent stopped = shadowOf((Application) app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(ConvertService.class.getName(), stopped.getComponent().getClassName());
    }
}
