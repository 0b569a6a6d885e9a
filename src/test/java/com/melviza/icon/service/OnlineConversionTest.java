/*
 * Robolectric tests that run the app's whole conversion path with online mode on, against a
 * ConversionServer started inside the test JVM. setUp clears stored settings, binds a
 * ConvertService to the app and waits until the application has logged in. Each conversion test
 * fills SelectedFiles and PrefsHelper, taps Convert and Yes on ActivityFullPreferences, starts
 * ActivityConverting from the intent that tap produced, and polls until a new result dialog shows.
 * Results are checked through the files in app.saveLocation and the progress text. The server
 * address is shared through the conversion.api.url system property, which must be set before the
 * application's login.
 */
package com.melviza.icon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.ui.ActivityConverting;
import com.melviza.icon.ui.ActivityFullPreferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import api.ApiClient;
import app.util.PrefsHelper;
import app.util.SelectedFiles;
import backend.ConversionServer;

/** Conversions with online on, against the stand-in conversion server started on this machine. */
@RunWith(RobolectricTestRunner.class)
public class OnlineConversionTest {
    /**
     * Its key is read from the app's own conversion_api_key string resource, so the app's requests
     * match what this server expects.
     */
    private static ConversionServer server;
    /**
     * Runs with a key that differs from the app's setting and is used only by the signature test.
     */
    private static ConversionServer otherKeyServer;
    private ImageConverterApplication app;
    private File inputs;

    @BeforeClass
    public static void startServers() throws Exception {
        // Both servers are given port 0 and reached only through url(), so no test depends on a
        // fixed port.
        server = new ConversionServer(0,
                ConversionServer.setting(new File("src/main/res/values/strings.xml"), "conversion_api_key"));
        otherKeyServer = new ConversionServer(0, "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF");
        // The app's start logs in at the conversion_api_url setting, pointed here at the server.
        System.setProperty("conversion.api.url", server.url());
    }

    @AfterClass
    public static void stopServers() {
        // Cleared so later test classes in the same JVM do not reach a server that has been
        // stopped.
        System.clearProperty("conversion.api.url");
        server.stop();
        otherKeyServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = (ImageConverterApplication) RuntimeEnvironment.getApplication();
        // PrefsHelper keeps the first test's preferences object: start from no stored settings.
        PrefsHelper.prefs.edit().clear().commit();
        // The service instance's binder is registered for its ComponentName, so a bindService call
        // from the activity gets this instance.
        ConvertService service = Robolectric.buildService(ConvertService.class).create().get();
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ConvertService.class), service.onBind(null));
        // A new temporary folder per test keeps each test's input files apart.
        inputs = Files.createTempDirectory("inputs").toFile();
        // Polls at most 200 times with 20 ms sleeps (about 4 s), idling the main looper each time
        // so the login callbacks can run and set app.loading.
        for (int i = 0; i < 200 && !app.loading; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("logged in", app.loading);
    }

    /** A 40×20 image with one frame per colour given. */
    private String image(String name, String format, int... rgbs) throws Exception {
        File file = new File(inputs, name);
        // Single-frame case: only pixel (0,0) gets the colour and the rest stays black, which is
        // enough to give a distinct, readable image.
        if (rgbs.length == 1) {
            BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, rgbs[0]);
            ImageIO.write(image, format, file);
            return file.getPath();
        }
        // Multi-frame case: the first ImageIO writer for the format writes one 40×20 frame per
        // colour as a sequence. This needs a writer that can write sequences, such as GIF;
        // prepareWriteSequence throws for writers that cannot.
        ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int rgb : rgbs) {
                BufferedImage frame = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
                frame.setRGB(0, 0, rgb);
                writer.writeToSequence(new IIOImage(frame, null, null), null);
            }
            writer.endWriteSequence();
        }
        return file.getPath();
    }

    /** Converts from the preference screen's Convert, offline mode off, and waits for the result. */
    private ActivityConverting convert(String format, String... files) throws Exception {
        // SelectedFiles.paths is static, so it is cleared first or an earlier test's files would
        // be converted too.
        SelectedFiles.paths.clear();
        SelectedFiles.paths.addAll(Arrays.asList(files));
        PrefsHelper.saveExtensions(new ArrayList<>(Arrays.asList(format)));
        // Resize 50 halves each side, so a 40×20 input must come out 20×10.
        PrefsHelper.putIntPref(50, "KEY_RESIZE_MAIN");
        PrefsHelper.putIntPref(20, "KEY_COMPRESSION_MAIN");
        ActivityFullPreferences preferences = Robolectric.setupActivity(ActivityFullPreferences.class);
        // Convert opens a confirmation dialog; only its positive button starts the conversion.
        preferences.binding.btnConvert.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work run, so the started activity's intent is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(preferences).getNextStartedActivity();
        // Building ActivityConverting from the recorded intent hands it the extras that the
        // preference screen set.
        ActivityConverting activity = Robolectric.buildActivity(ActivityConverting.class, intent).setup().get();
        // The confirmation dialog is passed in so it cannot be taken for the result dialog.
        awaitResult(confirm);
        return activity;
    }

    /** Waits for a result dialog other than the one given. */
    private AlertDialog awaitResult(AlertDialog previous) throws Exception {
        // At most 500 tries with 20 ms sleeps, about 10 s, before the test fails with "no result".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // The dialog must be showing as well as new, so a dialog that has already been
            // dismissed does not count.
            if (dialog != null && dialog != previous && dialog.isShowing()) return dialog;
            Thread.sleep(20);
        }
        throw new AssertionError("no result");
    }

    @Test
    public void convertsOnlineAndUnpacksTheFramesZip() throws Exception {
        // With save-photo on, the media scanner assertion at the end can pass.
        PrefsHelper.putBooleanPref("KEY_SAVE_PHOTO_MAIN", true);
        // One PNG with one frame and one GIF with two frames make three outputs from two input
        // files.
        ActivityConverting activity = convert("JPEG", image("photo.png", "png", 0x0000ff),
                image("anim.gif", "gif", 0xff0000, 0x00ff00));

        // The server makes one file per frame and zips them; the app unpacks the ZIP into the folder.
        for (String name : new String[]{"photo.jpeg", "anim_1.jpeg", "anim_2.jpeg"}) {
            // Every output, frames included, must be halved: 40×20 at resize 50 gives 20×10.
            BufferedImage image = ImageIO.read(new File(app.saveLocation, name));
            assertEquals(20, image.getWidth());
            assertEquals(10, image.getHeight());
        }
        // The ZIP holding the GIF's frames must be gone once it has been unpacked.
        assertFalse(new File(app.saveLocation, "anim.zip").exists());
        // Progress counts inputs here, so three outputs from two files still read 2/2.
        assertTrue(activity.binding.progressText.getText().toString().contains("2/2"));
        // With save-photo on, the downloaded image goes to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(app.saveLocation, "photo.jpeg").getPath()));
    }

    @Test
    public void anUnreadableFileIsNamedAndRetried() throws Exception {
        File notes = new File(inputs, "notes.png");
        // The .png name with text bytes gives a file that is named like an image but cannot be
        // decoded.
        Files.write(notes.toPath(), "not an image".getBytes());
        ActivityConverting activity = convert("JPEG", image("photo.png", "png", 0x0000ff), notes.getPath());

        // The progress text names the file that failed.
        String text = activity.binding.progressText.getText().toString();
        assertTrue(text, text.contains("notes.png"));
        assertFalse(new File(app.saveLocation, "notes.jpeg").exists());

        // The failed path is overwritten with a real image before the retry, so the second attempt
        // can succeed.
        image("notes.png", "png", 0x00ff00);
        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // On the result dialog, the neutral button retries the failed files.
        result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        awaitResult(result);
        text = activity.binding.progressText.getText().toString();
        // Only the one failed file is retried, so the count reads 1/1 and not 1/2.
        assertTrue(text, text.contains("1/1"));
        assertEquals(20, ImageIO.read(new File(app.saveLocation, "notes.jpeg")).getWidth());
    }

    @Test
    public void wrongSignatureIsRefusedAndTheFileReportedFailed() throws Exception {
        // The property is switched before convert so the app's requests go to the server with the
        // other key.
        System.setProperty("conversion.api.url", otherKeyServer.url());
        try {
            // execute() runs the token request synchronously, so the token from otherKeyServer is
            // already in app.pendingTitle when the conversion starts.
            app.pendingTitle = ApiClient.getClient(otherKeyServer.url()).create().getLoginToken()
                    .execute().body().get("token").getAsString();
            ActivityConverting activity = convert("JPEG", image("photo.png", "png", 0x0000ff));

            String text = activity.binding.progressText.getText().toString();
            // A refused request counts as a failed file: 0 of 1 succeeded, and the file is named.
            assertTrue(text, text.contains("0/1") && text.contains("photo.png"));
            assertFalse(new File(app.saveLocation, "photo.jpeg").exists());
        } finally {
            // Restored in finally so that the tests after this one reach the first server even if
            // an assertion fails.
            System.setProperty("conversion.api.url", server.url());
        }
    }

    @Test
    public void zipEntryOutsideTheOutputFolderIsRefused() {
        // The static check is called directly, with no server, on a path that climbs out of
        // saveLocation through "../", and it must throw.
        Exception refused = assertThrows(Exception.class, () ->
                ConvertService.checkZipPathTraversal(new File(app.saveLocation, "../evil.png"), app.saveLocation));
        assertTrue(refused.getMessage().contains("Zip Path Traversal"));
    }
}
