/*
 * Handles the result of one Retrofit download for the conversion service. A successful response is
 * written to storage on a background AsyncTask. When the written file starts with a ZIP signature
 * it is unpacked, it may be passed to the media scanner, and it is then recorded in the service's
 * convertedFiles list. Unsuccessful responses, transport failures and failed writes instead record
 * the source path in failedDownloads. Each outcome path bumps the service's processed counter and
 * broadcasts a progress message, and both result lists are changed only while holding
 * service.resultLock.
 */
package app.convert;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.AndroidVersion;
import app.util.DialogAndFileUtils;
import app.util.PrefsHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FileDownloadCallback implements Callback<ResponseBody> {
    public final ConvertService service;
    /**
     * The local destination written below Android Q, and the path later reopened for the ZIP
     * check, the media scan and the converted list.
     */
    public final String filePath;
    /**
     * Identifies the request in failedDownloads and supplies the base name of the temporary .zip
     * file.
     */
    public final String sourcePath;
    /**
     * Used only as the MediaStore DISPLAY_NAME on Android Q and above.
     */
    public final String displayName;

    public FileDownloadCallback(ConvertService service, String filePath, String displayName, final String sourcePath) {
        this.service = service;
        this.filePath = filePath;
        this.displayName = displayName;
        this.sourcePath = sourcePath;
    }

    /**
     * The anonymous AsyncTask below holds references to this callback and the service for as long
     * as it runs.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public final void onResponse(final Call<ResponseBody> call,
                                 final Response<ResponseBody> response) {


        // When the service reports exactly one queued item, progress is forced to 100 before the
        // outcome is known, so this happens even if the download then fails.
        if(service.getQueuedCount() == 1){
            service.currentTaskProgress = 100;
            service.setCurrentTaskProgress(100);
        }
        if (response.isSuccessful()) {
            // The disk write and extraction run inside this task rather than in the callback
            // itself; the task returns null and its result is not used.
            new AsyncTask<Void, Void, Object>() {

                @Override
                protected Object doInBackground(Void... voids) {
                    boolean writtenToDisk = writeResponseBodyToDisk(service, response.body(), filePath, displayName);
                    Log.e("Download", "file download was a success? " + writtenToDisk);
                    if (writtenToDisk) {
                        service.incrementConvertedCount();
                        File inputFile = new File(filePath);
                        // Stays 0 if the file is shorter than four bytes or cannot be opened,
                        // which makes isArchive false.
                        int magic = 0;
                        try (RandomAccessFile raf = new RandomAccessFile(inputFile, "r")) {
                            magic = raf.readInt();
                        } catch (IOException ignored) {
                        }
                        // readInt reads big-endian, so these compare the first four bytes against
                        // the ZIP format's signatures as they appear on disk.
                        boolean isArchive = magic == 0x504b0304 || magic == 0x504b0506 || magic == 0x504b0708;
                        if (isArchive) {
                            Log.e("ConvertService", "isArchive in");
                            File zipFile = new File(service.app.saveLocation + DialogAndFileUtils.getFileNameWithoutExtension(sourcePath) + ".zip");
                            // The rename result is not checked; extraction below opens the same
                            // path, rebuilt from targetDirectory and zipName.
                            inputFile.renameTo(zipFile);

                            String targetDirectory = service.app.saveLocation;
                            String zipName = DialogAndFileUtils.getFileNameWithoutExtension(sourcePath) + ".zip";

                            // The archive is closed however extraction ends: at its end, at a
                            // rejected entry or on an IOException.
                            try (FileInputStream fis = new FileInputStream(targetDirectory + zipName);
                                 ZipInputStream zipIs = new ZipInputStream(new BufferedInputStream(fis))) {
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    ZipEntry zEntry = zipIs.getNextEntry();
                                    if (zEntry == null) {
                                        zipIs.close();
                                        break;
                                    }
                                    String entryName = zEntry.getName();
                                    // Built before the check so checkZipPathTraversal can compare
                                    // where the entry would land with targetDirectory.
                                    File outputFile = new File(targetDirectory, entryName);
                                    try {
                                        ConvertService.checkZipPathTraversal(outputFile, targetDirectory);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break; // Stop extracting when the entry is rejected
                                    }

                                    // Directory entries only create folders; file entries fall
                                    // through to copying.
                                    if (zEntry.isDirectory()) {
                                        outputFile.mkdirs();
                                        continue;
                                    }
                                    // This concatenated path and outputFile name the same file
                                    // when saveLocation ends with a separator.
                                    try (FileOutputStream fout = new FileOutputStream(targetDirectory + entryName)) {
                                        int count;
                                        // read returns -1 at the end of the current entry, not of
                                        // the whole archive, so each pass of this loop copies one
                                        // entry.
                                        while ((count = zipIs.read(buffer)) != -1) {
                                            fout.write(buffer, 0, count);
                                        }
                                        fout.close();
                                    }
                                    zipIs.closeEntry();
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        // Media scanning is opt-in through the KEY_SAVE_PHOTO_MAIN preference.
                        if (PrefsHelper.validate("KEY_SAVE_PHOTO_MAIN", false)) {
                            Log.e("ConvertService", "preference in");
                            // The non-short-circuit | evaluates every test.
                            if (filePath.toUpperCase().endsWith("JPEG") | filePath.toUpperCase().endsWith("PNG") | filePath.toUpperCase().endsWith("JPG") | filePath.toUpperCase().endsWith("GIF") | filePath.toUpperCase().endsWith("BMP") | filePath.toUpperCase().endsWith("WEBP")) {
                                Log.e("formatFile", "-" + filePath);
                                MediaScannerConnection.scanFile(service, new String[]{filePath}, null, new MediaScanListener());
                            }
                        }
                        // Here and in every failure path of this class, the result lists are only
                        // modified under resultLock.
                        synchronized (service.resultLock) {
                            service.convertedFiles.add(filePath);
                        }
                        service.incrementProcessedCount();
                        service.broadcastProgress(service.getString(R.string.downloaded) + " " + DialogAndFileUtils.getFileName(filePath));
                        Log.d("Download Successful", "nameFromPath(NewFile)");
                        // Removes the temporary archive, named by the same rule as the rename;
                        // when the download was not an archive, no file was renamed to this path.
                        ConvertService.deleteRecursively(new File(service.app.saveLocation + DialogAndFileUtils.getFileNameWithoutExtension(sourcePath) + ".zip"));
                    } else {
                        // A file that was not written is recorded by its source path.
                        synchronized (service.resultLock) {
                            service.failedDownloads.add(sourcePath);
                        }
                        service.incrementProcessedCount();
                        service.broadcastProgress(service.getString(R.string.failedtodownload) + " " + DialogAndFileUtils.getFileName(filePath));
                        Log.e("Download Failed-A", "Not written to disk " + filePath);
                    }
                    return null;

                }

            }.execute();


        } else {
            // A response outside the 2xx range skips the write entirely and is recorded exactly
            // like a failed write.
            synchronized (service.resultLock) {
                service.failedDownloads.add(sourcePath);
            }
            service.incrementProcessedCount();
            service.broadcastProgress(service.getString(R.string.failedtodownload) + " " + DialogAndFileUtils.getFileName(filePath));
        }
    }


    @Override
    public final void onFailure(final Call<ResponseBody> call,
                                final Throwable t) {
        // Transport errors such as timeouts reach this method instead of onResponse and get the
        // same failure bookkeeping.
        synchronized (service.resultLock) {
            service.failedDownloads.add(sourcePath);
        }
        // Together with the branches in onResponse, each outcome increments the processed count
        // once.
        service.incrementProcessedCount();
        service.broadcastProgress(service.getString(R.string.failedtodownload) + " " + DialogAndFileUtils.getFileName(filePath));
    }

    // Saves the body to Downloads/ImageConverter via MediaStore on newer Android versions, else to filePath
    private static boolean writeResponseBodyToDisk(Context context, ResponseBody body, String filePath, String displayName) {
        // From Android Q on, the body goes through MediaStore, and filePath only selects a
        // conflicting row to delete; older versions write straight to filePath.
        if (AndroidVersion.isQOrAbove()) {
            Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/ImageConverter/");
            // IS_PENDING keeps the new item hidden from other apps until it is cleared after the
            // copy.
            values.put(MediaStore.MediaColumns.IS_PENDING, Boolean.TRUE);
            Uri itemUri;
            try {
                itemUri = context.getContentResolver().insert(collection, values);
            } catch (SQLiteConstraintException e) {
                try {
                    e.printStackTrace();
                    // An entry for this path already exists: remove it and insert again
                    context.getContentResolver().delete(collection, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
                    itemUri = context.getContentResolver().insert(collection, values);
                } catch (SQLiteConstraintException e1) {
                    e1.printStackTrace();
                    // A second constraint failure gives up with a null Uri, so the method returns
                    // false.
                    itemUri = null;
                }
            }
            // A null Uri returned by insert also ends at return false without reading the body.
            if (itemUri != null) {
                try (InputStream inputStream = body.source().inputStream();
                     OutputStream outputStream = context.getContentResolver().openOutputStream(itemUri)) {
                    byte[] buffer = new byte[1024];
                    for (int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
                        outputStream.write(buffer, 0, read);
                    }
                    // Clearing first makes the update send only IS_PENDING, not the name and
                    // relative path again.
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, Boolean.FALSE);
                    try {
                        // A failed update is only logged; the download still counts as written.
                        context.getContentResolver().update(itemUri, values, null, null);
                    } catch (Exception e) {
                        Log.e("ConvertService", "writeResponseBodyToDisk: " + e.getLocalizedMessage());
                    }
                    outputStream.flush();
                    return true;
                } catch (Exception e) {
                    Log.e("Download Failed-A", "Not written to disk: " + e);
                }
            }
            return false;
        }
        try {
            File file = new File(filePath);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 4096-byte chunks until read returns -1, flushing once at the end.
                byte[] buffer = new byte[4096];
                inputStream = body.source().inputStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        outputStream.flush();
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                // If a close in the finally block throws, that exception replaces this pending
                // true and the outer catch returns false.
                return true;
            } catch (IOException e) {
                Log.e("Download Failed-A", "Not written to disk: " + e);
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
