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
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the host (the device), not of the app: Robolectric's fake MediaStore refuses a row whose
 * name has no extension and that gives no MIME type, where a device stores it as
 * application/octet-stream under the name given, in its relative folder under external storage.
 * This shadow keeps such rows itself and answers queries on them; every other call goes to the
 * fake. Named in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class DeviceMediaStore extends ShadowContentResolver {
    private static final Map<Uri, ContentValues> rows = new HashMap<>();
    private static long nextId = 1_000_000;

    @Override
    @Implementation
    protected Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (!MediaStore.AUTHORITY.equals(uri.getAuthority()) || name == null || name.contains(".")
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
        if (row == null) return super.query(uri, projection, selection, selectionArgs, sortOrder);
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
        cursor.addRow(values);
        return cursor;
    }
}
