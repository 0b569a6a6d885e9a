/*
 * Runs a batch of image conversions as a foreground service, handing each image to a fixed pool of
 * at most four threads. Each task converts its image locally with the magick library. When online
 * conversion is enabled and the network is up, the task instead uploads the image, asks the server
 * for one conversion per format and downloads each result. Each per-format outcome, success or
 * failure, bumps fcount and calls Update_Notification. When fcount reaches mTotalImages (images ×
 * formats), that call posts the final notification, broadcasts and logs the result, and resets the
 * counters. Clients bind through ConvertBinder to call convertImages and read the converted and
 * failed lists.
 */
package com.melviza.convert;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.melviza.icon.MainActivity;
import com.melviza.icon.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConvertService extends Service {
    /**
     * Shared by the progress notification and the final one, so the final notification replaces
     * the progress one.
     */
    private static final int NOTIFICATION_ID = 101;
    /**
     * Broadcast once a batch completes, carrying count and tcount extras.
     */
    private static final String INTENT_ACTION_TASK_COMPLETE = "com.melviza.icon.TASK_COMPLETE";
    /**
     * Action of the final notification's delete intent, so dismissing that notification broadcasts
     * it.
     */
    private static final String INTENT_ACTION_STOP_SERVICE = "com.melviza.icon.STOP_SERVICE";
    /**
     * Last progress notification built by CreateConvertNotify, posted by startForeground and
     * Update_Notification.
     */
    private Notification mNotification;
    private ExecutorService mExecutor;
    /**
     * Capped at 4 in onCreate: 8 cores gives 4 threads, 2 cores gives 2.
     */
    private int mThreadCount;
    /**
     * Expected outputs, one per image per format, summed across convertImages calls until a batch
     * completes.
     */
    private int mTotalImages = 0;
    /**
     * Outcomes handled so far, successful or failed; when it reaches mTotalImages the batch is
     * complete.
     */
    private int fcount=0;

    /**
     * Serializes building and posting notifications.
     */
    private Object mLock = new Object();
    /**
     * Guards mConvertedList, since pool threads and download tasks add to it concurrently.
     */
    private Object mTaskLock = new Object();
    /**
     * Formats from the latest convertImages call; null until the first call.
     */
    private Object[] SelectedFormatList;

    /**
     * Successful outputs written to disk in the current batch.
     */
    private int count = 0;
    /**
     * Copy of the latest batch's paths, cleared and refilled on each convertImages call.
     */
    private ArrayList<String> mImagePathList = new ArrayList<>();

    /**
     * Synchronized because callbacks and pool threads add to these lists at the same time; a
     * source path can appear once per failed format, so readers deduplicate.
     */
    private List<String> FailedUploads = Collections.synchronizedList(new ArrayList<>());
    private List<String> FailedDownloads = Collections.synchronizedList(new ArrayList<>());
    private List<String> FailedConverts = Collections.synchronizedList(new ArrayList<>());

    private NotificationCompat.Builder mNotificationBuilder;

    /**
     * Output files written so far, across batches; nothing in this class clears it.
     */
    private ArrayList<File> mConvertedList = new ArrayList<>();
    private ConvertBinder mBinder = new ConvertBinder();

    /**
     * Channel used by every notification; it is created on Android O and later inside
     * convertImages.
     */
    String channelId = "default_channel_id";
    String channelName;

    /**
     * Failed file names, one per line, rebuilt at batch completion and shown in the failure text.
     */
    StringBuilder Fails = new StringBuilder();

    @Override
    public void onCreate() {
        super.onCreate();
        mThreadCount = Runtime.getRuntime().availableProcessors();
        if (mThreadCount >= 4) {
            mThreadCount = 4;
        }

        // The pool lives as long as the service; tasks submitted while it is busy wait in its
        // queue.
        mExecutor = Executors.newFixedThreadPool(mThreadCount);
        channelName = getString(R.string.Converting);
    }

    public ConvertService() {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand starts no work; conversions begin only through convertImages, and the
        // system won't restart the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued and running tasks finish but rejects new ones, and the null field
        // makes convertImages skip submission afterwards.
        if ((null != mExecutor) && (!mExecutor.isShutdown())) {
            mExecutor.shutdown();
            mExecutor = null;
        }
        super.onDestroy();
    }

    /**
     * Requires a non-null format array, because its elements and length are read. A null or empty
     * path list submits nothing but still puts the service in the foreground.
     */
    public void convertImages(ArrayList<String> imagePathList, Object[] format, String saveLocation, Double resizeImage) {

        //clean lists to avoid any chance of a duplicate entry
        FailedConverts.clear();
        FailedDownloads.clear();
        FailedUploads.clear();

        SelectedFormatList = format;

        mImagePathList.clear();
        // Copying the caller's list means later changes to it don't affect what this call submits.
        if (null != imagePathList && imagePathList.size() > 0) {
            mImagePathList.addAll(imagePathList);

        }
        if (null != mExecutor) {
            Bundle bundle = new Bundle();
            bundle.putString("files", mImagePathList.size() + "");
            // Joins the formats with commas, so png then jpg gives "png,jpg".
            for(Object o: format){
                bundle.putString("formats", (bundle.containsKey("formats") ? bundle.getString("formats") + "," : "") + o);
            }
            // Read before this call's tasks are counted, so it reports only outputs still
            // outstanding from earlier calls.
            bundle.putString("to_create", getmTotalImages()+"");
            bundle.putString("resize", resizeImage+"");
            bundle.putString("Online", MainActivity.ConvertOnline.toString());

            MainActivity.mFirebaseAnalytics.logEvent("Convert_submitted", bundle);

            // Tasks report through Update_Notification, which waits for this lock, so none sees the
            // total before it is final. Counts still outstanding from an earlier call are kept.
            synchronized (this) {
                for (String imagePath : mImagePathList) {
                    mExecutor.submit(new ImageConvertTask(imagePath, format, saveLocation, resizeImage));
                    incrementTotalCount();
                }
                // The loop counted each image once; this adds the remaining formats. With 3 images
                // and 2 formats, the loop adds 3 and this line adds 3 × 1, giving 6 outputs.
                setmTotalImages(mTotalImages + mImagePathList.size() * (format.length - 1));
            }

        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on older versions NotificationCompat
        // ignores the channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100});
            notificationManager.createNotificationChannel(mChannel);
        }
        // startForeground needs a built notification, so one showing the current counts is made
        // first.
        CreateConvertNotify("");
        startForeground(NOTIFICATION_ID, mNotification);
    }

    /**
     * Rebuilds mNotification from the current counters. The short text is the converted label, two
     * spaces and count/total (e.g. 2/6); the expanded text adds details on a second line.
     */
    private void CreateConvertNotify(String details) {
        String count = getString(R.string.converted) + "  " + getCount() + "/" + getmTotalImages();

        mNotification = new NotificationCompat.Builder(getApplicationContext(), channelId).setSmallIcon(R.drawable.conv) // required
                .setContentTitle(getString(R.string.app_name)).setChannelId(channelId) // required
                .setContentText(count).setStyle(new NotificationCompat.BigTextStyle().bigText(count + "\n" + details))
                .build();
    }

    /**
     * Binder to return the current service
     */
    public class ConvertBinder extends Binder {
        /**
         * Returns the running service instance so a bound client can call its public methods
         * directly.
         */
        public ConvertService getService() {
            return ConvertService.this;
        }
    }

    /**
     * Counter accessors lock the service instance. Update_Notification and the submit block in
     * convertImages hold that same monitor, so counters can't change mid-check.
     */
    public synchronized int getCount() {
        return count;
    }

    public synchronized void setCount(int count) {
        this.count = count;
    }

    /**
     * Total imagecount - Decides notification display text
     */
    public synchronized int getmTotalImages() {
        return mTotalImages;
    }

    public synchronized void setmTotalImages(int mTotalImages) {
        this.mTotalImages = mTotalImages;
    }

    /*
    call this method to increment mTotalImages by 1
     */
    public synchronized void incrementTotalCount() {
        mTotalImages++;
    }

    public synchronized void incrementCount() {
        count++;
    }

    /**
     * fcount is raised here under the instance lock and compared and reset inside
     * Update_Notification, which holds the same lock.
     */
    public synchronized void incrementFcount() {
        fcount++;
    }

    /**
     * Converted list
     */
    public ArrayList<File> getConvertedList() {
        // Returns the live list itself, which keeps growing as tasks finish.
        return mConvertedList;
    }

    public ArrayList<String> getFailedUploadList() {
        // Each failure getter returns a new deduplicated list whose order follows the HashSet, not
        // the order in which failures happened.
        return ListDeduplicator(FailedUploads);
    }

    public ArrayList<String> getFailedDownloadList() {
        return ListDeduplicator(FailedDownloads);
    }

    public ArrayList<String> getFailedConvertList() {
        return ListDeduplicator(FailedConverts);
    }

    public Object[] getFormatList() {
        return SelectedFormatList;
    }


    /**
     * One task per image; it converts the image into every selected format.
     */
    private class ImageConvertTask implements Runnable {

        private String imagePath;
        private Object[] mFormatList;
        private String mSaveLocation;
        private Double resizePercentage;

        public ImageConvertTask(String imagePath, Object[] formatList, String saveLocation, double resizePerc) {
            this.imagePath = imagePath;
            mFormatList = formatList;
            mSaveLocation = saveLocation;
            resizePercentage = resizePerc;
        }

        public void run() {
            // Check Online Status and decide to convert online or offline
            if (MainActivity.ConvertOnline && NetStatus.getInstance(getApplicationContext()).isOnline()) {
                uploadFile(imagePath, mFormatList, mSaveLocation, resizePercentage); //ONLINE CONVERT
            } else {
                Offline_Convert(imagePath, mFormatList, mSaveLocation, resizePercentage); //OFFLINE CONVERT
            }

        }
    }

    /**
     * Scales a dimension by a percentage and rounds: 1920 at 50.0 gives 960, and 333 at 50.0 gives
     * 167 because 166.5 rounds up.
     */
    public int dimensionMultiplier(int original_dimension, double percent) {
        return (int) Math.round(((percent / 100) * original_dimension));
    }

    /**
     * Returns the file name without its last extension, so /a/b/photo.v2.jpg gives photo.v2.
     */
    public String FileNameExtractor(String imgpath) {
        File file = new File(imgpath);
        int len = file.getName().length() - 1, count = len + 1; // a name with no "." is kept whole
        StringBuffer sbuf = new StringBuffer();
        // The loop stops before index 0, so a leading dot never counts as an extension: .nomedia
        // stays whole.
        for (int i = len; i > 0; i--) {
            if (file.getName().charAt(i) == '.') {
                count = i;
                break;
            } //this finds the position of the last ".", which denotes start of extension
        }
        for (int i = 0; i < count; i++) {
            sbuf.append(file.getName().charAt(i));
        }
        return sbuf.toString();
    }

    /*****************
     * Converts the image locally into each of the given formats
     **
     * @param imagePath         path of image to convert
     * @param formats           list of formats to convert to
     * @param saveLocation      path to save created images to
     * @param resizePercentage  percentage to resize
     ****************/
    private void Offline_Convert(String imagePath, Object[] formats, String saveLocation, Double resizePercentage) {
        // Reads and scales the image once, then writes it once per format; every format passes
        // through the loop, so fcount rises by formats.length whether each write succeeds or not.
        MagickImage image = null;
        try {
            ImageInfo ii = new ImageInfo(imagePath);
            image = new MagickImage(ii);
            try {
                // If scaling fails, the error is logged and the unscaled image is written instead.
                image = image
                        .scaleImage(dimensionMultiplier(image.getWidth(), resizePercentage), dimensionMultiplier(image.getHeight(), resizePercentage)); //Resize the image
            } catch (MagickException e) {
                Log.e("Error: ", e.getMessage());
            }
        } catch (MagickException e) {
            Log.e("Error: ", e.getMessage());
        }

        //for each format, convert to that format
        for (Object o : formats) {
            String temp = getString(R.string.Converting) + " " + NameFromPath(imagePath) + " >> " + o; //Convert temp

            // Output path is the save folder, the source name without its extension, and the
            // format, so photo.jpg converted to png gives saveLocation/photo.png.
            String new_File = saveLocation + "/" + FileNameExtractor(imagePath) + "." + o; // rename the resultant file (add appropriate extention)
            Update_Notification(temp);

            try {
                image.setFileName(new_File);
                boolean status = image.writeImage(new ImageInfo(new_File));

                if (status) {
                    //added because instantaneous creation was not showing in disk
                    ScanFile(new_File);
                    //add the new file to the list of converted list
                    synchronized (mTaskLock) {
                        mConvertedList.add(new File(new_File));
                    }
                    incrementCount(); /*to update the image count*/

                } else { //if conversion failed
                    // The source path is recorded once per failed format; ListDeduplicator later
                    // removes the repeats.
                    FailedConverts.add(imagePath);
                    Update_Notification(getString(R.string.failedc) + " " + NameFromPath(imagePath) + " >> " + o);
                }
            } catch (Throwable t) {
                Log.e("Error: ", t.getMessage());
                FailedConverts.add(imagePath);
                Update_Notification(getString(R.string.failedc) + " " + NameFromPath(imagePath) + " >> " + o);
            }

            // Counted for success and failure alike; the refresh that follows may complete the
            // batch.
            incrementFcount();
            Update_Notification(temp);
        }
    }

    //added because instantaneous creation was not showing in disk
    private void ScanFile(String filepath) {
        // Asks the media scanner to index the new file asynchronously; the callback only logs the
        // path and URI.
        MediaScannerConnection.scanFile(this, new String[]{filepath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    //Set the success/failed icon
    private int IconSetter(Boolean noFailures){
        // Tick icon when nothing failed, close icon otherwise.
        return (noFailures) ? R.drawable.tick : R.drawable.ic_close_button;
    }
    //set decription for later expansion
    private String BigText(Boolean check){
        // Success text points to the ImageConverter folder in internal storage, and failure text
        // lists the names in Fails. count is read directly, which is safe because the only caller,
        // Update_Notification, holds the instance lock.
        if(check){
            return  getString(R.string.no_files) + " " + count + "/" +getmTotalImages()+"\n"+getString(R.string.Finished)+" "+getString(R.string.internalstorage)+"/ImageConverter/";
        }
        else{
            return  getString(R.string.no_files) + " " + count + "/" +getmTotalImages()+"\n"+getString(R.string.failedc)+": "+Fails.toString();
        }
    }

    /*************
     * Removes files in filelist that have already been added to a list
     **
     * @param FaultyList The list of files to remove duplicates from
     * @return new arraylist with duplicates removed
     ************/
    private ArrayList<String> ListDeduplicator(List<String> FaultyList) {
        // Passing the list through a HashSet drops repeats but loses order, so [a, b, a] gives a
        // and b in hash order.
        ArrayList<String> CorrectedList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        set.addAll(FaultyList);
        CorrectedList.addAll(set);
        return CorrectedList;
    }

    /*************
     * Upload the file to the convert server
     *
     * @param path          path of image to upload
     * @param formats       list of formats to convert to
     * @param saveLocation  path to save created images to
     * @param resize        percentage to resize
     ************/
    private void uploadFile(String path, Object[] formats, String saveLocation, Double resize) {
        Map<String, RequestBody> map = new HashMap<>();

        File actual_file = new File(path);
        Update_Notification(getString(R.string.uploading) + " " + NameFromPath(path));
        RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), actual_file);
        // Retrofit puts a PartMap key into name="key", so this key produces name="file";
        // filename="photo.jpg" in the part header, and the server sees a file upload.
        map.put("file\"; filename=\"" + actual_file.getName() + "\"", requestBody);
        // Relative paths such as android_upload.php resolve against the base URL of the Retrofit
        // instance from AppConfig.
        Retrofit retrofit = AppConfig.getRetrofit();
        ApiConfig getResponse = retrofit.create(ApiConfig.class);
        Call<ServerResponse> call = getResponse.upload(map);

        // enqueue returns at once, so the pool thread is freed; the rest runs in Retrofit
        // callbacks, which on Android run on the main thread.
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ServerResponse res = response.body();
                        Log.v("Upload Success", res.getMessage() + ". :" + res.getUploadPath());
                        // On success, one convert request per format is posted against the
                        // server-side path, each naming its own local output file.
                        if (res.getSuccess()) {
                            Update_Notification(getString(R.string.uploading) + " " + NameFromPath(path));
                            for (Object o : formats) {
                                PostConvertRequest(res.getUploadPath(), o + "", resize, saveLocation + "/" + FileNameExtractor(path) + "." + o, path);
                            }
                        } else {
                            FailedUploads.add(path);
                            // A rejected upload fails every format of this image at once, so
                            // fcount rises by formats.length to keep the completion total
                            // reachable.
                            for (Object o : formats) {
                                incrementFcount();
                            }
                            Update_Notification(getString(R.string.failedtoupload) + " " + NameFromPath(path));
                            Log.e("Upload Failed-A", res.getMessage());
                        }
                    } else {
                        // A successful status with an empty body is handled like a rejected
                        // upload.
                        Log.e("Upload Failed-B", response.message());
                        FailedUploads.add(path);
                        for (Object o : formats) {
                            incrementFcount();
                        }
                        Update_Notification(getString(R.string.failedtoupload) + " " + NameFromPath(path));

                    }
                } else {
                    // A non-success HTTP status is handled the same way.
                    Log.e("Upload Failed-C", response.message());
                    FailedUploads.add(path);
                    for (Object o : formats) {
                        incrementFcount();
                    }
                    Update_Notification(getString(R.string.failedtoupload) + " " + NameFromPath(path));
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // Network or parsing failures are also counted once per format.
                Log.e("Upload Failed-D", t.toString());
                FailedUploads.add(path);
                for (Object o : formats) {
                    incrementFcount();
                }
                Update_Notification(getString(R.string.failedtoupload) + " " + NameFromPath(path));
            }
        });
    }

    /*****************
     * Submit a convert request to the server
     **
     * @param filepath    Path of uploaded file on server
     * @param format       format to convert to
     * @param quality      Image resize percentage
     * @param newFileName Save as this name
     * @param origFile    Original file that was converted
     ****************/
    private void PostConvertRequest(String filepath, String format, Double quality, String newFileName, String origFile) {
        // All three fields go as text/plain parts; the resize Double prints as text, so 50.0 is
        // sent as "50.0".
        RequestBody server_path = RequestBody.create(MediaType.parse("text/plain"), filepath);
        RequestBody fformat = RequestBody.create(MediaType.parse("text/plain"), format);
        RequestBody rresize = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(quality));
        Update_Notification(getString(R.string.Converting) + " " + NameFromPath(origFile) + " >> " + format);
        Retrofit retrofit = AppConfig.getRetrofit();
        ApiConfig getResponse = retrofit.create(ApiConfig.class);
        Call<ServerResponse> call = getResponse.convert_request(server_path, fformat, rresize);

        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ServerResponse res = response.body();
                        //When Conversion successful send download request
                        if (res.getSuccess()) {

                            Update_Notification(getString(R.string.Converting) + " " + NameFromPath(origFile) + " >> " + format);
                            // The server's relative download path is appended to a fixed host. No
                            // fcount is added here, because Download counts this format's outcome.
                            Download("http://imageconverter.example/" + res.getDownloadpath(), newFileName);
                            Log.v("Convert Status", res.getMessage());

                        } else {
                            // Each convert failure counts a single format and records the source
                            // path.
                            FailedConverts.add(origFile);
                            incrementFcount();
                            Update_Notification(getString(R.string.failedc) + " " + NameFromPath(origFile) + " >> " + format);
                            Log.e("Convert Failed-A", res.getMessage());
                        }

                    } else {
                        FailedConverts.add(origFile);
                        incrementFcount();
                        Update_Notification(getString(R.string.failedc) + " " + NameFromPath(origFile) + " >> " + format);
                        Log.e("Convert Failed-B", response.message());
                    }
                } else {
                    Log.e("Convert Failed-C", response.message());
                    FailedConverts.add(origFile);
                    incrementFcount();
                    Update_Notification(getString(R.string.failedc) + " " + NameFromPath(origFile) + " >> " + format);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Log.e("Convert Failed-D", t.toString());
                FailedConverts.add(origFile);
                incrementFcount();
                Update_Notification(getString(R.string.failedc) + " " + NameFromPath(origFile) + " >> " + format);
            }
        });
    }

    /*****************
     * Download converted file
     **
     * @param url       location of file on server
     * @param path      path to save new file
     ****************/
    private void Download(String url, String path) {
        final String newFile = path;

        Update_Notification(getString(R.string.downloading) + " " + NameFromPath(path));
        Retrofit retrofit = AppConfig.getRetrofit();
        ApiConfig getResponse = retrofit.create(ApiConfig.class);
        Call<ResponseBody> call = getResponse.downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d("Download", "server contacted and has file");

                    // The streamed body is read while it is copied, so the disk write moves off
                    // the callback thread into an AsyncTask.
                    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            boolean writtenToDisk = writeResponseBodyToDisk(response.body(), newFile);

                            Log.d("Download", "file download was a success? " + writtenToDisk);
                            if (writtenToDisk) {
                                // count tracks successful outputs and fcount tracks every outcome,
                                // so a success raises both.
                                incrementCount();
                                //added because instantaneous creation was not showing in disk
                                ScanFile(newFile);
                                //Update Converted files list
                                synchronized (mTaskLock) {
                                    mConvertedList.add(new File(newFile));
                                }
                                incrementFcount();
                                Update_Notification(getString(R.string.downloading) + " " + NameFromPath(newFile));
                                Log.d("Download Successful", "server contact failed");
                            } else {
                                // Download failures record the intended output path, while upload
                                // and convert failures record the source path.
                                FailedDownloads.add(newFile);
                                incrementFcount();
                                Update_Notification(getString(R.string.failedtodownload) + " " + NameFromPath(newFile));
                                Log.e("Download Failed-A", "Not written to disk");
                            }
                            return null;
                        }
                    };

                    asyncTask.execute();
                } else {
                    Log.e("Download Failed-B", "server contact failed");
                    FailedDownloads.add(newFile);
                    incrementFcount();
                    Update_Notification(getString(R.string.failedtodownload) + " " + NameFromPath(newFile));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Download Failed-C", t.toString());

                FailedDownloads.add(newFile);
                incrementFcount();
                Update_Notification(getString(R.string.failedtodownload) + " " + NameFromPath(newFile));
            }
        });
    }

    /*****************
     * save file from response to disk
     **
     * @param body      body of response
     * @param filepath  path to save file
     **
     * @return successful action
     ****************/
    private boolean writeResponseBodyToDisk(ResponseBody body, String filepath) {
        // Copies the body in 4096-byte chunks, replacing any existing file. Any IOException
        // returns false, including one thrown while closing a stream after the copy succeeded.
        try {
            File file = new File(filepath);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                int read = 0;
                while ((read = inputStream.read(fileReader)) != -1) {
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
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

    /*****************
     * Update the notification
     *
     * @param details to update notification with
     ****************/
    private synchronized void Update_Notification(String details) {
        // Posts progress under mLock and then checks for completion. The method is synchronized on
        // the instance, so no counter can change between that check and the reset.
        synchronized (mLock) {
            CreateConvertNotify(details);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, mNotification);
        }
        // all tasks handled, successful or not; the method holds this lock, so only one caller
        // completes a batch, and not again once its counters are reset to 0
        if (fcount == getmTotalImages() && fcount > 0) {

            // Dismissing the final notification broadcasts the stop action; FLAG_ONE_SHOT lets
            // that intent be sent only once.
            Intent intentStopService = new Intent(INTENT_ACTION_STOP_SERVICE);
            PendingIntent pendingIntentStop = PendingIntent.getBroadcast(this,
                    1, intentStopService, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // Tapping the final notification sends a view intent for MainActivity.saveLocation
            // with type resource/folder.
            Uri selectedUri = Uri.parse(MainActivity.saveLocation);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(selectedUri, "resource/folder");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);

            ArrayList<String> Failed = new ArrayList<>();

            // Failure names are gathered only when fewer outputs succeeded than expected, e.g. 5
            // of 6.
            if ((getCount() != getmTotalImages())) {
                // Rebuilt here so names from an earlier batch don't carry over.
                Fails = new StringBuilder();
                Failed.addAll(ListDeduplicator(FailedConverts));
                Failed.addAll(ListDeduplicator(FailedDownloads));
                Failed.addAll(ListDeduplicator(FailedUploads));

                for (String file : Failed) {
                    File a = new File(file);
                    Fails.append(a.getName() + "\n");
                }
            }

            synchronized (mLock) {

                // Leaving the foreground removes the progress notification; the final one is
                // posted under the same id and cancels itself when tapped.
                stopForeground(true);

                Notification noti = new NotificationCompat.Builder(getApplicationContext(), channelId).setSmallIcon(IconSetter(Failed.isEmpty())) // required
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.no_files) + " " + count + "/" + getmTotalImages())
                        .setDeleteIntent(pendingIntentStop).setContentIntent(pendingIntent).setChannelId(channelId)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(BigText(Failed.isEmpty()))).setAutoCancel(true)
                        .setVibrate(new long[]{100, 100}).build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(NOTIFICATION_ID, noti);

                // Receivers get count (successes) and tcount (expected outputs) before both are
                // reset below.
                Intent intent = new Intent(INTENT_ACTION_TASK_COMPLETE);
                intent.putExtra("count", getCount());
                intent.putExtra("tcount", getmTotalImages());
                sendBroadcast(intent);
                Bundle bundle = new Bundle();
                bundle.putString("to_create", getmTotalImages()+"");
                bundle.putString("created", getCount()+"");
                bundle.putString("failed_upload", FailedUploads.size()+"");
                bundle.putString("failed_converts", FailedConverts.size()+"");
                bundle.putString("failed_downloads", FailedDownloads.size()+"");
                MainActivity.mFirebaseAnalytics.logEvent("Convert_result", bundle);

                // When anything failed, the failed paths replace MainActivity.tempPathList and the
                // formats in outformats are appended to tempFormatList before outformats is
                // cleared.
                if (!Failed.isEmpty()) {
                    MainActivity.tempFormatList.addAll(MainActivity.outformats);
                    MainActivity.tempPathList.clear();
                    MainActivity.tempPathList.addAll(Failed);
                    Log.i("Result","Some Failed");
                }
                MainActivity.outformats.clear();
                MainActivity.origfilelist.clear();
                // The reset runs while the instance lock is held, so a task from a later
                // convertImages call can't be counted into the batch being closed.
                setmTotalImages(0);
                setCount(0);
                fcount = 0;
                Failed.clear();
            }

        }
    }


    /*****************
     * Returns the file name of a path
     **
     * @param path of a given file
     *
     * @return Filename without dir
     ****************/
    private String NameFromPath(String path) {
        // Returns only the last path segment: /sdcard/x/photo.jpg gives photo.jpg.
        File file = new File(path);
        return file.getName();
    }
}
