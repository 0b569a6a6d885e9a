/*
 * Handles the server's reply to uploading one source image, the step that comes before every
 * online conversion of that image. onResponse resets and then sets the service's shared task
 * progress. It checks in turn the HTTP status, the body, the uploadSuccess flag and the
 * imageReadsuccess flag. Only when all pass does it read the reply's guid and call
 * ConvertService.startConvert once per requested format. Every other outcome, onFailure included,
 * adds filePath to failedUploads, advances the processed count once per format and broadcasts a
 * failed-upload message naming the file.
 */
package app.convert;

import android.util.Log;

import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;

import app.util.DialogAndFileUtils;

import analytics.Analytics;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reacts to the result of uploading filePath. When the upload and image read succeed, one online
 * conversion is submitted per output format. Otherwise, processedCount rises by one per format.
 */
public final class UploadCallback implements Callback<JsonObject> {
    public final ConvertService service;
    public final Double resize;
    public final String filePath;
    /**
     * Each element's toString gives the format name sent to startConvert, and its lowercase form
     * becomes the output extension.
     */
    public final ArrayList outputFormats;
    public final String outputDir;
    public final Double compression;

    /**
     * Parameters arrive in a different order from the fields. resize and compression are forwarded
     * to every startConvert call as given.
     */
    public UploadCallback(ConvertService service, Double resize, Double compression, String filePath, String outputDir, ArrayList formats) {
        this.service = service;
        this.filePath = filePath;
        this.outputFormats = formats;
        this.resize = resize;
        this.outputDir = outputDir;
        this.compression = compression;
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        service.currentTaskProgress = 0;
        Log.e("progress--------->", "-" + service.getCurrentTaskProgress() + "-" + service.currentTaskProgress);
        try {
            // This is integer division. With 3 queued items progress becomes 11, with 34 or more
            // it becomes 0, and with none the division throws and the catch sets 33.
            service.currentTaskProgress = 33 / service.getQueuedCount();
        } catch (ArithmeticException e) {
            service.currentTaskProgress = 33;
        }
        service.setCurrentTaskProgress(service.currentTaskProgress);
        // A non-2xx status falls through to the last else branch. That branch records the failure
        // like the others and logs the raw response.
        if (response.isSuccessful()) {
            JsonObject responseBody = response.body();

            if (responseBody != null) {
                try {
                    org.json.JSONObject reply = new org.json.JSONObject(new Gson().toJson(responseBody));
                    // Both flags are read with getBoolean, so a reply missing either key throws
                    // JSONException and takes the catch branch. The second key is looked up
                    // exactly as imageReadsuccess.
                    boolean isUploaded = reply.getBoolean("uploadSuccess");
                    if (isUploaded) {
                        boolean isImageRead = reply.getBoolean("imageReadsuccess");
                        if (isImageRead) {
                            Analytics.logEvent("Converting", "Online_Read", DialogAndFileUtils.getFileExtension(this.filePath).toLowerCase(), service.app);
                            // The same guid from the reply goes to every startConvert call in the
                            // loop below.
                            String guid = reply.getString("guid");
                            service.broadcastProgress(service.getString(R.string.uploaded) + " " + DialogAndFileUtils.getFileName(this.filePath));
                            for (Object format : outputFormats) {
                                // The output path is outputDir joined directly to the base name,
                                // a dot and the lowercased format. A base name "photo" with format
                                // "ICO" gives outputDir + "photo.ico", so outputDir needs its
                                // trailing separator.
                                ConvertService.startConvert(service, guid, format.toString(), resize,
                                        outputDir + DialogAndFileUtils.getFileNameWithoutExtension(filePath) + "." + format.toString().toLowerCase(),
                                        DialogAndFileUtils.getFileNameWithoutExtension(filePath) + "." + format.toString().toLowerCase(),
                                        filePath, compression);
                            }
                        } else {
                            Analytics.logEvent("Converting", "Online_Read_Failed", DialogAndFileUtils.getFileExtension(this.filePath).toLowerCase(), service.app);
                            service.failedUploads.add(this.filePath);
                            // The count rises once per requested format, so a file that never
                            // converts still accounts for every conversion it would have produced.
                            // With an empty format list nothing is counted.
                            for (Object format : outputFormats) {
                                service.incrementProcessedCount();
                            }
                            service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(filePath));
                        }
                    } else {
                        service.failedUploads.add(this.filePath);
                        for (Object format : outputFormats) {
                            service.incrementProcessedCount();
                        }
                        service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(filePath));
                        Log.e("FailedUpload", "C");
                    }
                } catch (org.json.JSONException e) {
                    service.failedUploads.add(this.filePath);
                    for (Object format : outputFormats) {
                        service.incrementProcessedCount();
                    }
                    service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(filePath));
                    Log.e("FailedUpload", e.toString());
                }
            } else {
                service.failedUploads.add(this.filePath);
                for (Object format : outputFormats) {
                    service.incrementProcessedCount();
                }
                service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(filePath));
                Log.e("FailedUpload", response.toString());

            }
        } else {
            service.failedUploads.add(this.filePath);
            for (Object format : outputFormats) {
                service.incrementProcessedCount();
            }
            service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(filePath));
            Log.e("FailedUpload", response.toString());

        }
    }

    /**
     * Unlike onResponse, this path leaves the task progress untouched and writes no log line.
     */
    @Override
    public final void onFailure(Call<JsonObject> call, Throwable e) {
        service.failedUploads.add(this.filePath);
        for (Object format : outputFormats) {
            service.incrementProcessedCount();
        }
        service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(filePath));
    }
}
