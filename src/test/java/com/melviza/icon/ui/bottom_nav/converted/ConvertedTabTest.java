/*
 * Checks the Converted tab of the bottom-navigation activity against three small files written
 * into the application's save folder: their newest-first order, deleting from a row's sheet and
 * from the long-press menu, a delete that finds the file already gone, sharing through a content
 * URI, and converting again. Setup clears stored preferences, writes the files with rising
 * modification times, launches with the MOVE_TO_CONVERTED extra and drains the main looper. The
 * helpers read row names and open a row's sheet, and each idles the looper so posted work runs
 * before the assertions.
 */
package com.melviza.icon.ui.bottom_nav.converted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityConverting;
import com.melviza.icon.ui.ActivitySelectFormats;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvertedTabTest {
    /**
     * Holds the files in write order, a.png, b.jpg, c.bmp, so index 0 is the oldest; since the
     * list shows newest first, row 0 maps to index 2 and row 2 to index 0.
     */
    private final List<File> files = new ArrayList<>();
    private Activity activity;

    @Before
    public void convertedFilesAndTab() throws Exception {
        // PrefsHelper.prefs is a static object, so stored keys, such as the skip and format keys
        // the premium case writes, are cleared before each test.
        PrefsHelper.prefs.edit().clear().commit();
        ImageConverterApplication app = (ImageConverterApplication) RuntimeEnvironment.getApplication();
        File folder = new File(app.saveLocation);
        folder.mkdirs();
        String[] names = {"a.png", "b.jpg", "c.bmp"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            // Times step by 60,000 ms: a.png at 1,000,000,000,000, b.jpg at 1,000,000,060,000 and
            // c.bmp at 1,000,000,120,000, which yields the order c.bmp, b.jpg, a.png that the
            // tests assert.
            file.setLastModified(1_000_000_000_000L + i * 60_000L);
            files.add(file);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("MOVE_TO_CONVERTED", true);
        activity = Robolectric.buildActivity(ActivityBottomNav.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the row, idles so the sheet can show, and takes the latest dialog Robolectric
     * recorded as that row's sheet.
     */
    private Dialog openSheet(int row) {
        list().getChildAt(row).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsNewestFirstAndDeletesFromTheSheet() {
        assertEquals(List.of("c.bmp", "b.jpg", "a.png"), names());
        Dialog sheet = openSheet(1);
        assertEquals("b.jpg", ((TextView) sheet.findViewById(R.id.tvName)).getText().toString());
        // Delete asks first in an AlertDialog, and only its positive button removes the file;
        // after that b.jpg is gone from disk and list, a.png and c.bmp stay, and the sheet is
        // dismissed.
        sheet.findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(files.get(1).exists());
        assertTrue(files.get(0).exists() && files.get(2).exists());
        assertEquals(List.of("c.bmp", "a.png"), names());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aFileGoneFromDiskIsReportedNotDeleted() {
        // Another app removed b.jpg while the tab listed it.
        assertTrue(files.get(1).delete());
        Dialog sheet = openSheet(1);
        sheet.findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The file vanished before the confirmed delete, so the tab answers with a toast and keeps
        // the row, leaving all three names listed.
        assertEquals("Photo couldn't be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("c.bmp", "b.jpg", "a.png"), names());
    }

    @Test
    public void shareSendsTheFilesContentUri() {
        openSheet(2).findViewById(R.id.btnShare).performClick();
        // Share starts a chooser; the ACTION_SEND intent it wraps sits in EXTRA_INTENT and carries
        // the file URI in EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority, a root segment, then the file's absolute path;
        // querying it through the content resolver must yield a.png as DISPLAY_NAME.
        assertEquals("content://com.melviza.icon.provider/root" + files.get(0).getAbsolutePath(), uri.toString());
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("a.png", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void longPressDeleteRemovesThatRowsFile() {
        // Row 0 is c.bmp; the long press opens a list menu whose first item leads to the same
        // confirmation, so after the positive button files.get(2) is gone.
        list().getChildAt(0).performLongClick();
        idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        menu.getListView().performItemClick(null, 0, 0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(files.get(2).exists());
        assertEquals(List.of("b.jpg", "a.png"), names());
    }

    @Test
    public void convertAgainOpensFormatsOrConvertsDirectlyForPremium() {
        openSheet(1).findViewById(R.id.btnConvert).performClick();
        idle();
        // Before premium is set, Convert opens the format screen flagged FROM_ALREADY_CONVERTED
        // and leaves only that row's path, b.jpg's, in the shared SelectedFiles.paths.
        Intent formats = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySelectFormats.class.getName(), formats.getComponent().getClassName());
        assertTrue(formats.getBooleanExtra("FROM_ALREADY_CONVERTED", false));
        assertEquals(List.of(files.get(1).getAbsolutePath()), SelectedFiles.paths);

        // A premium user who skips the format screen and has a default format converts at once.
        ImageConverterApplication app = (ImageConverterApplication) RuntimeEnvironment.getApplication();
        app.premium = true;
        PrefsHelper.prefs.edit().putBoolean("KEY_SKIP_PREFERENCE_MAIN", true).putInt("KEY_DROP_DOWN_MAIN_POS", 3).commit();
        PrefsHelper.saveExtensions(new ArrayList<>(List.of("PNG")));
        openSheet(0).findViewById(R.id.btnConvert).performClick();
        idle();
        // The converting screen is started on the application context, so it is read from the
        // application's shadow, with File_list holding row 0's path (c.bmp) and Selected_formats
        // the stored PNG.
        Intent converting = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityConverting.class.getName(), converting.getComponent().getClassName());
        assertEquals(List.of(files.get(2).getAbsolutePath()), converting.getStringArrayListExtra("File_list"));
        assertEquals(List.of("PNG"), converting.getStringArrayListExtra("Selected_formats"));
    }
}
