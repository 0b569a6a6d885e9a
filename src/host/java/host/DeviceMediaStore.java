package host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the host (the device), not of the app: Robolectric's fake MediaStore refuses a row whose
 * name has no extension and that gives no MIME type, where a device stores it as
 * application/octet-stream under the name given, in its relative folder under external storage.
 * Its fake also adds a random number to every file's name, where a device stores a download under
 * the name given. This shadow keeps such rows (and every row of Downloads) itself, answers queries
 * on them, writes their files and takes their updates; as a device indexes every file in shared
 * storage, a query by _data finds such a file, and deleting its row deletes the file. Every other
 * call goes to the fake. Named in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class DeviceMediaStore extends ShadowContentResolver {
    private static final Map<Uri, ContentValues> rows = new HashMap<>();
    private static long nextId = 1_000_000;

    @Override
    @Implementation
    protected Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (!MediaStore.AUTHORITY.equals(uri.getAuthority()) || name == null
                || name.contains(".") && !uri.equals(MediaStore.Downloads.EXTERNAL_CONTENT_URI)
                || values.containsKey(MediaStore.MediaColumns.MIME_TYPE)) {
            return super.insert(uri, values);
        }
        ContentValues row = new ContentValues(values);
        File file = new File(Environment.getExternalStorageDirectory(),
                values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + name);
        file.getParentFile().mkdirs();
        row.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        Uri rowUri = ContentUris.withAppendedId(uri, nextId++);
        rows.put(rowUri, row);
        return rowUri;
    }

    @Override
    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = rows.get(uri);
        if (row == null && MediaStore.AUTHORITY.equals(uri.getAuthority()) && selection != null
                && selection.startsWith(MediaStore.MediaColumns.DATA) && selectionArgs != null) {
            row = indexed(uri, new File(selectionArgs[0]));
        }
        if (row == null) return super.query(uri, projection, selection, selectionArgs, sortOrder);
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
        cursor.addRow(values);
        return cursor;
    }

    /**
     * A device indexes every file in shared storage: a query by _data finds such a file, under a
     * row id of its own (the same one each time).
     */
    private static ContentValues indexed(Uri collection, File file) {
        if (!file.isFile() || !file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath())) return null;
        for (ContentValues row : rows.values()) {
            if (file.getAbsolutePath().equals(row.getAsString(MediaStore.MediaColumns.DATA))) return row;
        }
        long id = nextId++;
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        rows.put(ContentUris.withAppendedId(collection, id), row);
        return row;
    }

    /** Deleting a row of a file in shared storage deletes the file, as on a device. */
    @Override
    @Implementation
    protected int delete(Uri uri, String where, String[] selectionArgs) {
        ContentValues row = rows.remove(uri);
        if (row == null) return super.delete(uri, where, selectionArgs);
        new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
        return 1;
    }

    @Override
    @Implementation
    protected OutputStream openOutputStream(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(uri);
        if (row == null) return super.openOutputStream(uri, mode);
        return new FileOutputStream(row.getAsString(MediaStore.MediaColumns.DATA));
    }

    @Override
    @Implementation
    protected int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        ContentValues row = rows.get(uri);
        if (row == null) return super.update(uri, values, where, selectionArgs);
        row.putAll(values);
        return 1;
    }
}
