/*
 * Turns a content or file Uri into a filesystem path, and finds the folder path of the app's
 * Downloads subfolder. getRealPath picks a strategy by Uri kind: documents-provider authorities
 * first, then other content Uris, then file Uris; several branches read the MediaStore DATA column
 * through queryDataColumn. When every branch leaves the path null it falls back to
 * ViewExtensions.getFile. createDownloadPath relies on getRealPath to resolve a temporary
 * Downloads entry.
 */
package app.util;

import extensions.ViewExtensions;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.util.UUID;

public final class PathUtils {

    /**
     * Returns the DATA column of the first matching row, or null when there is no row or the query
     * throws; the cursor is closed either way.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static String getRealPath(Context context, Uri uri) {
        Log.e("PathUtils", "getRealPath: in");
        String realPath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            //DocumentProvider
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                //ExternalStorageProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document ids here have the form volume:relative, e.g. primary:DCIM/a.jpg gives
                // type primary and relative part DCIM/a.jpg; other volumes leave realPath null.
                final String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    // From R on, the path is read from the document Uri's DATA column instead of
                    // being built.
                    if (AndroidVersion.isAndroidROrLater()) {
                        Log.e("PathUtils", "getRealPathFromURI_API28: in" + uri.toString());
                        String[] projection = {MediaStore.MediaColumns.DATA};
                        Cursor cursor = null;
                        try {
                            cursor = context.getContentResolver().query(uri, projection, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int column_index = cursor.getColumnIndex(projection[0]);
                                realPath = cursor.getString(column_index);
                            } else {
                                Log.e("PathUtils", "getRealPathFromURI_API28: Path not found");
                            }
                        } catch (Exception ignored) {
                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }
                    } else {
                        // Below R the relative part is appended to the external storage root, e.g.
                        // <root>/DCIM/a.jpg.
                        realPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }

            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                //DownloadsProvider
                String id = null;
                try {
                    id = DocumentsContract.getDocumentId(uri);
                    // A non-numeric document id makes Long.valueOf throw, which is caught and
                    // leaves realPath null.
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    realPath = queryDataColumn(context, contentUri, null, null);
                } catch (Throwable ignored) {
                }

            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // MediaProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // A type other than image, video or audio leaves baseUri null; the query then
                // fails inside queryDataColumn, which returns null.
                Uri baseUri = null;
                if ("image".equals(type)) {
                    baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                realPath = queryDataColumn(context, baseUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // MediaStore (and general)
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                // For this authority the last path segment is taken as the path.
                realPath = uri.getLastPathSegment();
            } else
                realPath = queryDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            realPath = uri.getPath();
        }
        if (realPath != null) {
            return realPath;
        }
        // Fallback for every case that produced no path; any Throwable here makes the method
        // return null.
        try {
            return ViewExtensions.getFile(context, uri).getAbsolutePath();
        } catch (Throwable ignored) {
        }
        return realPath;
    }

    /**
     * On R and later this inserts a Downloads entry named by a random UUID under
     * Download/ImageConverter/, resolves its path and strips the UUID to leave the folder path,
     * then deletes the entry. Earlier versions get an empty string.
     */
    public static String createDownloadPath(Context context) {
        if (AndroidVersion.isAndroidROrLater()) {
            String folderName = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put(MediaStore.DownloadColumns.DISPLAY_NAME, folderName);
            values.put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/ImageConverter/");
            Uri uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            Uri fileUri = resolver.insert(uri, values);
            // The resolved path ends with the UUID display name, e.g.
            // .../Download/ImageConverter/<uuid> becomes .../Download/ImageConverter/.
            String folderPath = PathUtils.getRealPath(context, fileUri).replace(folderName, "");
            // The entry is only needed to resolve the path, so it is removed once the path has
            // been read.
            resolver.delete(fileUri, null, null);
            return folderPath;
        } else
            return "";
    }
}
