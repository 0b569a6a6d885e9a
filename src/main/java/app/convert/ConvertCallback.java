/*
 * Handles the server's reply to one online conversion request, meaning one source file converted
 * to one output format. Retrofit invokes onResponse or onFailure. onResponse first moves the
 * shared progress value on the service and lowers its queued count. It then checks the HTTP
 * status, the body and the reply's success flag in turn before handing the download URL to
 * ConvertService.startDownload. The callback keeps no state beyond the values passed in, so all
 * effects land on the service, its failure list and analytics.
 */
package app.convert;

import android.util.Log;

import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;

import app.util.DialogAndFileUtils;

import analytics.Analytics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reacts to the result of converting one output file. On "success", a download of "downloadUrl" to
 * outputPath starts. In every other branch, sourcePath is added to failedConverts and
 * processedCount goes up by one.
 */
public final class ConvertCallback implements Callback<JsonObject> {
    /**
     * Lowercased as the analytics label and shown after " >> " in failure messages, so it must not
     * be null.
     */
    public final String formatName;
    public final ConvertService service;
    public final String outputName;
    public final String outputPath;
    public final String sourcePath;
    /**
     * Read only by onFailure, where its toString gives the analytics label.
     */
    public final RequestBody formatBody;

    public ConvertCallback(ConvertService service, String outputName, String outputPath, String sourcePath, String formatName, RequestBody formatBody) {
        this.service = service;
        this.outputName = outputName;
        this.outputPath = outputPath;
        this.sourcePath = sourcePath;
        this.formatName = formatName;
        this.formatBody = formatBody;
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // Integer division runs before the multiplication. With 3 queued items, 33 / 3 = 11,
            // and times 2 gives 22. With 50 queued, the quotient is 0, so progress is 0. With 0
            // queued, the division throws and the catch uses 66.
            service.currentTaskProgress = 33 / service.getQueuedCount() * 2;
        } catch (ArithmeticException e) {
            service.currentTaskProgress = 66;
        }
        service.setCurrentTaskProgress(service.currentTaskProgress);
        // The count is lowered only while getQueuedCount reports a nonzero value, and the
        // decrement itself runs under the service's lock.
        if (service.getQueuedCount() != 0) {
            synchronized (service) {
                service.queuedCount--;
            }
        }
        if (response.isSuccessful()) {
            JsonObject responseBody = response.body();
            if (responseBody != null) {
                try {
                    // The Gson tree is serialized and reparsed as an org.json object. A missing or
                    // non-boolean success key makes getBoolean throw JSONException, which lands in
                    // the Bad Json branch.
                    org.json.JSONObject reply = new org.json.JSONObject(new Gson().toJson(responseBody));
                    boolean isSuccess = reply.getBoolean("success");
                    if (isSuccess) {
                        String downloadUrl = reply.getString("downloadUrl");
                        // On success this callback neither adds to failedConverts nor increments
                        // the processed count. The download call receives outputName, outputPath
                        // and sourcePath unchanged.
                        ConvertService.startDownload(service, downloadUrl, this.outputName, this.outputPath, this.sourcePath);
                        Analytics.logEvent("Converting", "Online_Convert_Success", this.formatName.toLowerCase(), service.app);
                    } else {
                        service.failedConverts.add(this.sourcePath);
                        service.incrementProcessedCount();
                        service.broadcastProgress(service.getString(R.string.failedtoconvert) + " " + DialogAndFileUtils.getFileName(this.sourcePath) + " >> " + formatName);
                        Analytics.logEvent("Converting", "Online_Convert_Failed", this.formatName.toLowerCase(), service.app);
                        // The log tags tell the branches apart: D for a false success flag, C for
                        // unreadable JSON, and B for both a null body and a non-2xx status.
                        Log.e("ConvertFailed-D", "Success False");

                    }
                } catch (org.json.JSONException e) {
                    service.failedConverts.add(this.sourcePath);
                    service.incrementProcessedCount();
                    service.broadcastProgress(service.getString(R.string.failedtoconvert) + " " + DialogAndFileUtils.getFileName(this.sourcePath) + " >> " + formatName);
                    Analytics.logEvent("Converting", "Online_Convert_Failed", this.formatName.toLowerCase(), service.app);
                    Log.e("ConvertFailed-C", "Bad Json");
                }
            } else {
                service.failedConverts.add(this.sourcePath);
                service.incrementProcessedCount();
                service.broadcastProgress(service.getString(R.string.failedtoconvert) + " " + DialogAndFileUtils.getFileName(this.sourcePath) + " >> " + formatName);
                Analytics.logEvent("Converting", "Online_Convert_Failed", formatName.toLowerCase(), service.app);
                Log.e("ConvertFailed-B", "Response unsuccessful");

            }
        } else {
            service.failedConverts.add(this.sourcePath);
            service.incrementProcessedCount();
            service.broadcastProgress(service.getString(R.string.failedtoconvert) + " " + DialogAndFileUtils.getFileName(this.sourcePath) + " >> " + formatName);
            Analytics.logEvent("Converting", "Online_Convert_Failed", formatName.toLowerCase(), service.app);
            Log.e("ConvertFailed-B", "Response unsuccessful");

        }
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable error) {
        // In this path, queuedCount and progress are left unchanged, and the analytics label comes
        // from formatBody instead of formatName.
        service.failedConverts.add(this.sourcePath);
        service.incrementProcessedCount();
        service.broadcastProgress(service.getString(R.string.failedtoconvert) + " " + DialogAndFileUtils.getFileName(this.sourcePath) + " >> " + formatName);
        Analytics.logEvent("Converting", "Online_Convert_Failed", formatBody.toString().toLowerCase(), service.app);
        Log.e("ConvertFailed-A", "onFailure");

    }
}
