package extensions;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for a Kotlin extension helper (Uri.getFile) under an obfuscated name: the file behind a
 * MediaStore row, from its relative path and display name under the external storage root.
 */
public final class ViewExtensions {
    private ViewExtensions() {
    }

    public static File getFile(Context context, Uri uri) throws FileNotFoundException {
        String[] columns = {MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new File(Environment.getExternalStorageDirectory(), cursor.getString(0) + cursor.getString(1));
            }
        }
        throw new FileNotFoundException(uri.toString());
    }
}
