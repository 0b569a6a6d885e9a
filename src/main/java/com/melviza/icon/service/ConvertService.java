/*
 * Converts a batch of files into each selected format, either locally with the magick library or
 * through a remote API, and keeps a shared tally that drives an ongoing notification and UI
 * broadcasts. startConversion resets the batch state, submits one ConvertTask per file to a pool
 * of at most four threads, and sets totalCount to files times formats. Local tasks read, scale and
 * write each output themselves. Online tasks upload the file and hand the result to
 * UploadCallback, while startConvert and startDownload send the later requests, signed by
 * generateSignature. Each report goes through broadcastProgress, which posts the completion
 * notification and broadcast once processedCount equals totalCount, then zeroes the counters.
 */
package com.melviza.icon.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.common.io.BaseEncoding;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;
import magick.util.MagickBitmap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import api.ApiFactory;

import analytics.Analytics;

import app.convert.ConvertCallback;
import app.convert.FileDownloadCallback;
import app.convert.FirstValueMerger;
import app.convert.KeyExtractor;
import app.convert.MediaScanListener;
import app.convert.TreeMapSupplier;
import app.convert.UploadCallback;
import app.convert.ValueEscaper;

import app.convert.ui.ConvertingFragment;

import app.util.DialogAndFileUtils;
import app.util.PrefsHelper;

/**
 * Bound service that converts files on a fixed thread pool. Progress goes to notification 101 and
 * the com.melviza.icon.UPDATE_UI broadcast, and completion goes to com.melviza.icon.TASK_COMPLETE.
 */
public class ConvertService extends Service {
    /**
     * Value the counters return to when a batch completes.
     */
    public static final int DEFAULT_COUNT = 0;
    /**
     * The same id names the Android 8+ channel and is given to every notification builder here.
     */
    public final String channelId = "default_channel_id";
    /**
     * Processor count capped at four, set in onCreate and used as the pool size.
     */
    public int threadCount;
    public ImageConverterApplication app;

    public Double compressionLevel;
    public Boolean onlineMode;
    /**
     * Number of file-format pairs in the current batch; completion fires when processedCount
     * reaches it.
     */
    public int totalCount = 0;
    /**
     * Counted alongside totalCount and scaled by the format count in the same way.
     */
    public int queuedCount = 0;
    /**
     * Guards additions to failedConverts and convertedFiles from worker threads.
     */
    public final Object resultLock = new Object();
    public String channelName;
    /**
     * Orders batch setup, per-pair reports and the completion step so they never interleave.
     */
    public final Object progressLock = new Object();
    /**
     * Rebuilt by updateNotification and posted right after, both under progressLock.
     */
    public Notification notification;
    public NotificationManager notificationManager;
    /**
     * Pairs finished with any outcome, success or failure.
     */
    public int processedCount = 0;
    /**
     * Pairs whose output file exists after the write.
     */
    public int convertedCount = 0;
    /**
     * Shared by all tasks; sent to listeners as progressMain.
     */
    public int currentTaskProgress = 0;
    public ArrayList<String> selectedFormats;
    public Double resizePercent;
    /**
     * Files of the current batch, cleared and refilled by startConversion.
     */
    public final ArrayList<String> pendingFiles = new ArrayList<>();
    /**
     * The failure lists can hold one path several times, once per failed format, so they are
     * deduplicated when reported.
     */
    public final ArrayList<String> failedUploads = new ArrayList<>();
    public final ArrayList<String> failedDownloads = new ArrayList<>();
    public final ArrayList<String> failedConverts = new ArrayList<>();
    /**
     * Output paths of successful pairs, sent whole as convertedList at completion.
     */
    public final ArrayList<String> convertedFiles = new ArrayList<>();
    public ExecutorService executor;
    public final LocalBinder binder = new LocalBinder();
    /**
     * Names of failed files, rebuilt at completion only when some pair failed, and read by
     * buildSummary.
     */
    public StringBuilder failureReport = new StringBuilder();


    /**
     * Copies through a HashSet, so the result's order follows the set's iteration and not the
     * input; an empty list gives an empty list.
     */
    public static ArrayList removeDuplicates(ArrayList list) {
        ArrayList result = new ArrayList();
        Set uniqueItems = new HashSet();
        uniqueItems.addAll(list);
        result.addAll(uniqueItems);
        return result;
    }

    /**
     * Requests conversion of a file already uploaded under guid. The same values go both as text
     * parts and into the signed map, along with auth_timestamp, so the signature covers what is
     * sent. String.valueOf renders 50.0 as "50.0" in both places. The call is asynchronous and
     * ConvertCallback receives the reply.
     */
    public static void startConvert(ConvertService service, String guid, String format, Double resize, String outputPath,
            String outputName, String sourcePath, Double compression) {
        RequestBody guidBody = RequestBody.create(MediaType.get("text/plain"), guid);
        RequestBody formatBody = RequestBody.create(MediaType.get("text/plain"), format);
        RequestBody resizeBody = RequestBody.create(MediaType.get("text/plain"), String.valueOf(resize));
        RequestBody compressionBody = RequestBody.create(MediaType.get("text/plain"), String.valueOf(compression));
        service.broadcastProgress(service.getString(R.string.converting) + " "
                + DialogAndFileUtils.getFileName(sourcePath) + " >> " + format);
        // Seconds since the epoch, truncated: 12345 ms gives "12".
        String timestamp = Long.toString(new Timestamp(System.currentTimeMillis()).getTime() / 1000L);
        HashMap signParams = new HashMap<>();
        signParams.put("auth_timestamp", timestamp);
        signParams.put("guid", guid);
        signParams.put("compression", String.valueOf(compression));
        signParams.put("format", format);
        signParams.put("resize", String.valueOf(resize));
        ApiFactory.create(service.app.pendingTitle).service()
                .convertFile(generateSignature(signParams), timestamp, compressionBody, formatBody, guidBody, resizeBody)
                .enqueue(new ConvertCallback(service, outputName, outputPath, sourcePath, format, formatBody));
    }

    /**
     * Fetches the converted file asynchronously; FileDownloadCallback gets the target path, name
     * and source path. The progress text shows the output file's name, not the source's.
     */
    public static void startDownload(ConvertService service, String downloadUrl, String outputName, String outputPath,
            String sourcePath) {
        service.broadcastProgress(service.getString(R.string.downloading) + " " + DialogAndFileUtils.getFileName(outputPath));
        ApiFactory.create(service.app.pendingTitle).service().downloadFile(downloadUrl)
                .enqueue(new FileDownloadCallback(service, outputPath, outputName, sourcePath));
    }

    /**
     * Depth-first, so children are removed before their directory, which File.delete cannot remove
     * while it is non-empty. If listFiles returns null the delete is still tried, and its result
     * is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. A file passes if
     * it is the target directory itself or lies under it. The separator is appended so that
     * "/out/dirx" does not pass for "/out/dir". Any other path throws.
     */
    public static void checkZipPathTraversal(File file, String targetDir) throws Exception {
        String canonicalPath = new File(targetDir).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(canonicalPath) && !filePath.startsWith(canonicalPath + File.separator)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPath));
        }
    }

    /**
     * Sorts the pairs by key, escapes each value, then builds the signing string from all keys in
     * order followed by all values in the same order, joined by ":". Keys auth_timestamp and
     * filename with escaped values T and F give "auth_timestamp:filename:T:F". This is signed with
     * HMAC-SHA256 and Base64-encoded without line breaks. A failure in Mac returns null, which
     * callers pass on as the signature.
     */
    public static String generateSignature(HashMap params) {
        SortedMap escaped = (SortedMap) new TreeMap<>(params).entrySet().stream()
                .collect(Collectors.toMap(new KeyExtractor(), new ValueEscaper(), new FirstValueMerger(),
                        new TreeMapSupplier()));
        Log.i("HMAC", "Escaped Pairs: " + escaped.toString());
        String signingString = (String) Stream.concat(escaped.keySet().stream(), escaped.values().stream())
                .collect(Collectors.joining(":"));
        Log.i("HMAC", "Signing String: " + signingString);
        // Decodes the hex key into raw bytes; a malformed key throws IllegalArgumentException
        byte[] key = BaseEncoding.base16().decode(ImageConverterApplication.instance.getString(R.string.conversion_api_key));
        // The key decode sits outside the try below, so its exception leaves this method instead
        // of becoming a null result.
        SecretKeySpec spec = new SecretKeySpec(key, "HmacSHA256");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(spec);
            String signature = Base64.encodeToString(mac.doFinal(signingString.getBytes(StandardCharsets.UTF_8)),
                    Base64.NO_WRAP);
            Log.i("HMAC", "Signature: " + signature);
            return signature;
        } catch (Throwable e) {
            Log.e("HMAC", e.toString());
            return null;
        }
    }

    /**
     * Builds, but does not post, an ongoing notification whose short text is the converted label
     * with, for example, 3/8, and whose expanded text adds the progress line beneath. Builder
     * fields are set directly, and callers post the result under id 101.
     */
    public final void updateNotification(String progress) {
        String summary = getString(R.string.converted) + "  " + getConvertedCount() + "/" + getTotalCount();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        Notification base = builder.mNotification;
        base.icon = R.drawable.ic_convert;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(getString(R.string.converting));
        builder.mChannelId = channelId;
        // A zero maximum with the indeterminate flag shows a moving bar, not a fraction.
        builder.mProgressMax = 0;
        builder.mProgress = 0;
        builder.mProgressIndeterminate = true;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        // Keeps the frequent updates under the same id from sounding or vibrating each time.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        base.vibrate = new long[]{100L};
        builder.mPriority = Notification.PRIORITY_HIGH;
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(summary);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.mBigText = NotificationCompat.Builder.limitCharSequenceLength(summary + "\n" + progress);
        builder.setStyle(bigTextStyle);
        notification = builder.build();
    }

    /**
     * With every pair converted, shows the output directory; otherwise lists the failed files
     * from failureReport.
     */
    public final String buildSummary(int converted) {
        // Compares the argument, which every caller here passes as getConvertedCount; 6 of 6 shows
        // the save location, and 4 of 6 shows the failed names.
        if (converted == getTotalCount()) {
            return new StringBuilder().append(getString(R.string.no_of_files)).append(" ")
                    .append(getConvertedCount()).append("/").append(getTotalCount()).append("\n")
                    .append(getString(R.string.finished_message)).append(" ").append(app.saveLocation).toString();
        }
        return getString(R.string.no_of_files) + " " + getConvertedCount() + "/" + getTotalCount() + "\n"
                + getString(R.string.failedtoconvert) + ": " + failureReport.toString();
    }

    /**
     * Resets all per-batch state, stores the options for the completion broadcast, and queues one
     * task per file. With null or empty files nothing is queued and totalCount stays zero, but the
     * notification is still posted. resize and compression are unboxed only inside the loop.
     */
    public final void startConversion(ArrayList<String> files, ArrayList<String> formats, Double resize, Boolean online,
            Double compression) {
        failedConverts.clear();
        failedDownloads.clear();
        failedUploads.clear();
        convertedFiles.clear();
        this.totalCount = 0;
        this.queuedCount = 0;
        processedCount = 0;
        convertedCount = 0;
        currentTaskProgress = 0;
        resizePercent = resize;
        compressionLevel = compression;
        onlineMode = online;
        this.selectedFormats = formats;
        pendingFiles.clear();
        // A null list is treated like an empty one.
        if (files != null && files.size() > 0) {
            pendingFiles.addAll(files);
        }
        Log.e("online check", "-" + online);
        Log.e("online check", "-" + onlineMode);
        // Tasks wait here until the total, the notification manager and the channel are set, so
        // a fast task neither completes the batch early nor posts through a null manager.
        synchronized (progressLock) {
            // executor is null after onDestroy; then no task is queued, but the channel and
            // notification below are still set up.
            if (executor != null) {
                for (String file : pendingFiles) {
                    executor.submit(new ConvertTask(file, formats, app.saveLocation, resize.doubleValue(), online,
                            compression.doubleValue()));
                    // Taken on the service monitor, the same one the synchronized getters and
                    // setters use.
                    synchronized (this) {
                        this.totalCount++;
                    }
                    incrementQueuedCount();
                }
                // Each file is converted once per selected format
                setTotalCount(formats.size() * this.totalCount);
                // With 3 files and 2 formats the loop counts 3 and both counters become 6.
                setQueuedCount(formats.size() * this.queuedCount);
                Bundle bundle = new Bundle();
                bundle.putInt("files", pendingFiles.size());
                for (String format : formats) {
                    // A Bundle keeps one value per key: the formats are joined, and only the last
                    // pairing reaches the analytics event.
                    bundle.putString("formats", (bundle.containsKey("formats") ? bundle.getString("formats") + "," : "") + format);
                    for (String file : pendingFiles) {
                        bundle.putString("pairing",
                                DialogAndFileUtils.getFileExtension(file).toLowerCase() + " > " + format);
                    }
                }
                bundle.putInt("to_create", getTotalCount());
                // intValue truncates, so 75.5 is logged as 75.
                bundle.putInt("resize", resize.intValue());
                bundle.putInt("compression", compression.intValue());
                bundle.putString("Online", online.toString());
                app.mFirebaseAnalytics.logEvent("Convert_submitted", bundle);
            }
            // broadcastProgress posts through this manager, so it must be set before any task
            // reports.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8, where a notification without one is not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100L});
                notificationManager.createNotificationChannel(channel);
            }
            updateNotification("");
            // Replaces every flag with the ongoing flag alone, so this first post drops the
            // alert-once flag set in the builder.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // The id 101 is shared by progress and completion, so each post replaces the one
            // before.
            notificationManager.notify(101, notification);
        }
    }

    /**
     * These getters, like the setters and incrementers below, lock the service instance so counter
     * reads and writes from worker threads are seen whole.
     */
    public final synchronized int getConvertedCount() {
        return convertedCount;
    }

    public final synchronized int getCurrentTaskProgress() {
        return currentTaskProgress;
    }

    public final synchronized int getProcessedCount() {
        return processedCount;
    }

    public final synchronized int getTotalCount() {
        return totalCount;
    }

    public final synchronized int getQueuedCount() {
        return queuedCount;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returned by onBind so in-process clients reach the running service through its service
     * field.
     */
    public final class LocalBinder extends Binder {
        public final ConvertService service = ConvertService.this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (ImageConverterApplication) getApplication();
        // Eight cores give a pool of 4 and two cores give 2.
        threadCount = Runtime.getRuntime().availableProcessors();
        if (threadCount >= 4)
            threadCount = 4;
        executor = Executors.newFixedThreadPool(threadCount);
        channelName = getString(R.string.converting);
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued tasks run but accepts no new ones; clearing the field makes
        // startConversion skip submission.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Removes the progress or completion notification that shares id 101.
            notificationManager.cancel(101);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Handles one file for every selected format, with the options captured when it was queued.
     */
    public final class ConvertTask implements Runnable {
        public final String filePath;
        public final ArrayList<String> formats;
        public final String outputDir;
        public final Double resizeValue;
        public final Double compressionValue;
        public final Boolean onlineEnabled;

        public ConvertTask(String filePath, ArrayList<String> formats, String outputDir, double resizeValue, Boolean onlineEnabled, double compressionValue) {
            this.filePath = filePath;
            this.formats = formats;
            this.outputDir = outputDir;
            this.resizeValue = resizeValue;
            this.compressionValue = compressionValue;
            this.onlineEnabled = onlineEnabled;
        }

        @Override
        public void run() {
            // Reset at the start of each task because the field is shared by all tasks.
            ConvertService.this.currentTaskProgress = 0;
            // Runs online only when the task's flag and app.loading are both true; otherwise it
            // converts locally.
            if (onlineEnabled && app.loading) {
                Log.e("ServerOnline", "Online");
                HashMap partMap = new HashMap<>();
                File file = new File(filePath);
                broadcastProgress(getString(R.string.uploading) + " " + DialogAndFileUtils.getFileName(filePath));
                MediaType anyType = MediaType.get("*/*");
                RequestBody fileBody = RequestBody.create(anyType, file);
                // The part name carries the file name into the multipart header
                partMap.put("file\"; filename=\"" + file.getName() + "\"", fileBody);
                String timestamp = Long.toString(new Timestamp(System.currentTimeMillis()).getTime() / 1000L);
                HashMap signParams = new HashMap<>();
                signParams.put("auth_timestamp", timestamp);
                signParams.put("filename", file.getName());
                RequestBody nameBody = RequestBody.create(MediaType.get("text/plain"), file.getName());
                // The upload is asynchronous, so run returns here without touching processedCount;
                // later steps go through UploadCallback.
                ApiFactory.create(app.pendingTitle).service()
                        .uploadFile(ConvertService.generateSignature(signParams), timestamp, partMap, nameBody)
                        .enqueue(new UploadCallback(ConvertService.this, resizeValue, compressionValue, filePath, outputDir,
                                formats));

            } else {
                Log.e("ServerOffline", "Offline");

                // If reading fails, image stays null, so each non-bitmap format then fails with a
                // NullPointerException caught below, recording one failure per format.
                MagickImage image = null;
                try {
                    image = new MagickImage(new ImageInfo(filePath));
                    // 50 percent of 1200 by 800 gives 600 by 400; rounding turns 33 percent of 101
                    // (33.33) into 33.
                    if (resizeValue.doubleValue() != 100.0) {
                        int width = image.getWidth();
                        int newWidth = (int) Math.round(resizeValue.doubleValue() / 100.0 * width);
                        int height = image.getHeight();
                        image = image.scaleImage(newWidth,
                                (int) Math.round(resizeValue.doubleValue() / 100.0 * height));
                    }
                    Analytics.logEvent("Converting", "Offline_Read",
                            DialogAndFileUtils.getFileExtension(filePath).toLowerCase(), app);
                } catch (MagickException e) {
                    Analytics.logEvent("Converting", "Offline_Read_Failed",
                            DialogAndFileUtils.getFileExtension(filePath).toLowerCase(), app);
                }
                // Every format is produced from the same already-scaled image.
                for (String format : formats) {
                    String message = "\n\n" + getString(R.string.offline_converting) + " "
                            + DialogAndFileUtils.getFileName(filePath) + " >> " + format;
                    String outputPath = outputDir + "/" + DialogAndFileUtils.getFileNameWithoutExtension(filePath) + "."
                            + format.toLowerCase();
                    broadcastProgress(message);
                    try {
                        File file = new File(outputPath);
                        boolean writeFailed = false;
                        // The match is case-sensitive: only lowercase names take the Bitmap route,
                        // and "PNG" goes through the magick writer.
                        boolean bitmapFormat = format.equals("jpg") || format.equals("png") || format.equals("jpeg")
                                || format.equals("webp");
                        if (!bitmapFormat) {
                            image.setImageFormat(format);
                            image.setFileName(outputPath);
                            if (!image.writeImage(new ImageInfo(outputPath))) {
                                writeFailed = true;
                                synchronized (resultLock) {
                                    failedConverts.add(filePath);
                                }
                                message = getString(R.string.failedtoconvert) + " "
                                        + DialogAndFileUtils.getFileName(filePath) + " >> " + format;
                            }
                        } else {
                            // Removed first so the existence check below reflects this write and
                            // not an earlier file.
                            if (file.exists()) {
                                file.delete();
                            }
                            try (FileOutputStream stream = new FileOutputStream(file)) {
                                // Bitmap.CompressFormat has JPEG but no JPG, so valueOf would
                                // throw. The rename also changes the format shown in later
                                // messages.
                                if (format.equals("jpg")) {
                                    format = "jpeg";
                                }
                                // The compression percent is the quality given up: 20 gives 80.
                                MagickBitmap.ToBitmap(image).compress(Bitmap.CompressFormat.valueOf(format.toUpperCase()),
                                        100 - compressionValue.intValue(), stream);
                                stream.flush();
                                stream.close();
                            }
                        }
                        // Success is judged by the output file existing after the write; a file
                        // left from an earlier run does not count when the library's write failed.
                        if (file.exists() && !writeFailed) {
                            if (PrefsHelper.validate("KEY_SAVE_PHOTO_MAIN", Boolean.FALSE) && format.equalsIgnoreCase("JPEG")
                                    | format.equalsIgnoreCase("PNG") | format.equalsIgnoreCase("JPG") | format.equalsIgnoreCase("GIF")
                                    | format.equalsIgnoreCase("BMP") | format.equalsIgnoreCase("WEBP")) {
                                Log.e("formatFile", "-" + format);
                                // Registers the new file with the media store; MediaScanListener
                                // receives the scan result.
                                MediaScannerConnection.scanFile(ConvertService.this, new String[]{outputPath}, null,
                                        new MediaScanListener());
                            }
                            synchronized (resultLock) {
                                message = getString(R.string.converted) + " "
                                        + DialogAndFileUtils.getFileName(filePath) + " >> " + format;
                                convertedFiles.add(outputPath);
                                Analytics.logEvent("Converting", "Offline_Convert_Success",
                                        DialogAndFileUtils.getFileExtension(filePath).toLowerCase(), app);
                            }
                            // Counted on the service monitor, outside resultLock.
                            incrementConvertedCount();
                        }
                    } catch (Throwable e) {
                        synchronized (resultLock) {
                            failedConverts.add(filePath);
                        }
                        message = getString(R.string.failedtoconvert) + " "
                                + DialogAndFileUtils.getFileName(filePath) + " >> " + format;
                        Analytics.logEvent("Converting", "Offline_Convert_Failed",
                                DialogAndFileUtils.getFileExtension(filePath).toLowerCase(), app);
                    }
                    // Every format of every file increments processedCount exactly once, whatever
                    // the outcome. The completion check in broadcastProgress relies on
                    // processedCount reaching totalCount. Counting and reporting go together, so no
                    // other task's report falls after the completion that resets the counters.
                    synchronized (progressLock) {
                        incrementProcessedCount();
                        broadcastProgress(message);
                    }
                }
            }
        }


    }

    public final synchronized void incrementConvertedCount() {
        convertedCount++;
    }

    public final synchronized void incrementQueuedCount() {
        queuedCount++;
    }

    public final synchronized void incrementProcessedCount() {
        processedCount++;
    }

    /**
     * The reset methods return the counters to DEFAULT_COUNT at batch completion.
     */
    public final synchronized void resetConvertedCount() {
        convertedCount = DEFAULT_COUNT;
    }

    public final synchronized void setCurrentTaskProgress(int value) {
        currentTaskProgress = value;
    }

    public final synchronized void resetProcessedCount() {
        processedCount = DEFAULT_COUNT;
    }

    public final synchronized void setTotalCount(int count) {
        totalCount = count;
    }

    public final synchronized void setQueuedCount(int count) {
        queuedCount = count;
    }


    /**
     * Posts the progress notification and an UPDATE_UI broadcast with the text, progressMain,
     * count and tcount. It runs the completion step when processedCount equals totalCount: with 2
     * files and 3 formats, the sixth report triggers it. With both counters at zero, any call also
     * counts as complete.
     */
    public final void broadcastProgress(String progress) {
        synchronized (progressLock) {
            updateNotification(progress);
            notificationManager.notify(101, notification);
            Intent progressIntent = new Intent("com.melviza.icon.UPDATE_UI");
            progressIntent.putExtra("progress", progress);
            Log.e("ProgressMain", "-" + currentTaskProgress + "-" + getCurrentTaskProgress());
            progressIntent.putExtra("progressMain", getCurrentTaskProgress());
            progressIntent.putExtra("count", getConvertedCount());
            progressIntent.putExtra("tcount", getTotalCount());
            sendBroadcast(progressIntent);
            if (getProcessedCount() == getTotalCount()) {
                Intent tapIntent = new Intent(this, ActivityBottomNav.class);
                tapIntent.putExtra("notificationTapped", true);
                tapIntent.putExtra("MOVE_TO_CONVERTED", true);
                tapIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                tapIntent.setAction(Intent.ACTION_MAIN);
                tapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // Tapping the completion notification opens ActivityBottomNav with the extras that
                // ask it to show converted files.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, tapIntent, PendingIntent.FLAG_IMMUTABLE);
                ArrayList<String> failedFiles = new ArrayList<>();
                // The three lists are deduplicated separately, so a file that failed in two of
                // them is listed twice.
                if (getConvertedCount() != getTotalCount()) {
                    failureReport = new StringBuilder();
                    failedFiles.addAll(removeDuplicates(failedConverts));
                    failedFiles.addAll(removeDuplicates(failedDownloads));
                    failedFiles.addAll(removeDuplicates(failedUploads));
                    for (String file : failedFiles) {
                        File item = new File(file);
                        failureReport.append(item.getName()).append("\n");
                    }
                }

                // Clears any foreground state and its notification before the completion
                // notification takes id 101.
                stopForeground(true);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                // The icon reflects whether any failed name was collected.
                builder.mNotification.icon = failedFiles.isEmpty() ? R.drawable.ic_action_check : R.drawable.ic_action_problem;
                builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(getString(R.string.app_name));
                builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(getString(R.string.no_of_files) + " " + getConvertedCount() + "/" + getTotalCount());
                builder.mContentIntent = contentIntent;
                builder.mChannelId = channelId;
                builder.mPriority = Notification.PRIORITY_HIGH;
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.mBigText = NotificationCompat.Builder.limitCharSequenceLength(buildSummary(getConvertedCount()));
                builder.setStyle(bigTextStyle);
                // Auto-cancel dismisses the notification when tapped.
                builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                builder.mNotification.vibrate = new long[]{100L, 100L};
                Notification completionNotification = builder.build();

                NotificationManager compNotifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                compNotifManager.notify(101, completionNotification);

                Intent completeIntent = new Intent("com.melviza.icon.TASK_COMPLETE");
                completeIntent.putExtra("count", getConvertedCount());
                Log.e("ProgressMain", "-" + currentTaskProgress + "-" + getCurrentTaskProgress());
                completeIntent.putExtra("progressMain", getCurrentTaskProgress());
                completeIntent.putExtra("tcount", getTotalCount());
                // Failure details go along when any pair failed or none converted; a batch of 0 of
                // 0 therefore also carries them.
                if (getConvertedCount() != getTotalCount() || getConvertedCount() < 1) {
                    completeIntent.putStringArrayListExtra("failedUploads", removeDuplicates(failedUploads));
                    completeIntent.putStringArrayListExtra("failedConverts", removeDuplicates(failedConverts));
                    completeIntent.putStringArrayListExtra("failedDownloads", removeDuplicates(failedDownloads));
                    completeIntent.putStringArrayListExtra("selectedFormats", selectedFormats);
                    completeIntent.putExtra("resize", resizePercent);
                    completeIntent.putExtra("compression", compressionLevel);
                    completeIntent.putExtra("onlineSelected", onlineMode);
                }
                completeIntent.putStringArrayListExtra("convertedList", convertedFiles);
                sendBroadcast(completeIntent);

                Bundle params = new Bundle();
                params.putInt("to_create", getTotalCount());
                params.putInt("created", getConvertedCount());
                params.putInt("failed_upload", failedUploads.size());
                params.putInt("failed_converts", failedConverts.size());
                params.putInt("failed_downloads", failedDownloads.size());
                // A running total across batches, kept on the application object.
                app.totalCreated += getConvertedCount();
                if (!failedFiles.isEmpty()) {
                    // These lists on ConvertingFragment are static: formats are appended without
                    // clearing, while files are replaced.
                    ConvertingFragment.failedFormats.addAll(selectedFormats);
                    ConvertingFragment.failedFiles.clear();
                    ConvertingFragment.failedFiles.addAll(failedFiles);
                    Log.i("Result", "Some Failed");
                }

                // Zeroed inside progressLock so the next batch starts from zero; the result lists
                // are cleared by the next startConversion instead.
                setTotalCount(DEFAULT_COUNT);
                setQueuedCount(DEFAULT_COUNT);
                resetConvertedCount();
                resetProcessedCount();
                failedFiles.clear();
            }
        }
    }

}
