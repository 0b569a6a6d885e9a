package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for AndroidX Core's FileProvider: a content provider that shares the app's files as
 * content://authority/root/absolute-path URIs, answers their name, size and path (the _data
 * column) and opens them. Declared in the manifest.
 */
public class FileProvider extends ContentProvider {

    /** The URI mapping of one authority. */
    public static PathStrategy getPathStrategy(Context context, String authority) {
        // Maps any absolute path under one "root" prefix. AndroidX instead reads the roots
        // declared in the provider's meta-data and throws for files outside them.
        return new PathStrategy(authority);
    }

    public static final class PathStrategy {
        private final String authority;

        PathStrategy(String authority) {
            this.authority = authority;
        }

        public Uri getUriForFile(File file) {
            return new Uri.Builder().scheme("content").authority(authority)
                    .path("root" + file.getAbsolutePath()).build();
        }

        public File getFileForUri(Uri uri) {
            String path = uri.getPath();
            if (path == null || !path.startsWith("/root/")) throw new IllegalArgumentException("Unknown URI " + uri);
            return new File(path.substring("/root".length()));
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
        if (projection == null) {
            projection = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
        }
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            // AndroidX keeps only the display name and size columns. This stub also fills the
            // _data column and keeps unknown columns as null.
            if (MediaStore.MediaColumns.DISPLAY_NAME.equals(projection[i])) row[i] = file.getName();
            else if (MediaStore.MediaColumns.SIZE.equals(projection[i])) row[i] = file.length();
            else if (MediaStore.MediaColumns.DATA.equals(projection[i])) row[i] = file.getAbsolutePath();
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
        return file.delete() ? 1 : 0;
    }
}
