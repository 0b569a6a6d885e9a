package app.convert;

import android.util.Log;

import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;

import eb.e0_2;

import app.util.DialogAndFileUtils;

import analytics.Analytics;

import k7.o_2;

import qa.c0_2;
import qa.d0_2;

/**
 * Reacts to the result of converting one output file. On "success", a download of "downloadUrl" to
 * outputPath starts. In every other branch, sourcePath is added to failedConverts and
 * processedCount goes up by one.
 */
public final class ConvertCallback implements eb.d_2<o_2> {
    public final String formatName;
    public final ConvertService service;
    public final String outputName;
    public final String outputPath;
    public final String sourcePath;
    public final d0_2 formatBody;

    public ConvertCallback(ConvertService service, String outputName, String outputPath, String sourcePath, String formatName, c0_2 formatBody) {
        super();
        this.service = service;
        this.outputName = outputName;
        this.outputPath = outputPath;
        this.sourcePath = sourcePath;
        this.formatName = formatName;
        this.formatBody = formatBody;
    }

    @Override
    public final void a(eb.b_2<o_2> call, e0_2<o_2> response) {
        try {
            // The division happens before the doubling. 2 queued gives 16 * 2 = 32, and 0 queued
            // gives 66. The queued count used here is the one before this result is removed.
            service.currentTaskProgress = 33 / service.getQueuedCount() * 2;
        } catch (ArithmeticException e) {
            service.currentTaskProgress = 66;
        }
        service.setCurrentTaskProgress(service.currentTaskProgress);
        // The decrement is skipped when the count already reads zero, and it runs while holding
        // the service's lock.
        if (service.getQueuedCount() != 0) {
            synchronized (service) {
                service.queuedCount = service.queuedCount + -1;
            }
        }
        if (response.a()) {
            o_2 responseBody = response.b;
            if (responseBody != null) {
                try {
                    org.json.JSONObject reply = new org.json.JSONObject(new k7.h_2().e(responseBody));
                    // A missing or non-boolean "success", or a missing "downloadUrl", throws
                    // JSONException and ends in the failure branch.
                    boolean isSuccess = reply.getBoolean("success");
                    if (isSuccess) {
                        String downloadUrl = reply.getString("downloadUrl");
                        ConvertService.startDownload(service, downloadUrl, this.outputName, this.outputPath, this.sourcePath);
                        // Success is logged only after startDownload returns without throwing.
                        Analytics.logEvent("Converting", "Online_Convert_Success", this.formatName.toLowerCase(), service.app);
                    } else {
                        service.failedConverts.add(this.sourcePath);
                        service.incrementProcessedCount();
                        service.broadcastProgress(service.getString(R.string.failedtoconvert) + " " + DialogAndFileUtils.getFileName(this.sourcePath) + " >> " + formatName);
                        Analytics.logEvent("Converting", "Online_Convert_Failed", this.formatName.toLowerCase(), service.app);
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
    public final void c(eb.b_2<o_2> call, Throwable error) {
        // In this path, queuedCount and progress are left unchanged, and the analytics label comes
        // from formatBody instead of formatName.
        service.failedConverts.add(this.sourcePath);
        service.incrementProcessedCount();
        service.broadcastProgress(service.getString(R.string.failedtoconvert) + " " + DialogAndFileUtils.getFileName(this.sourcePath) + " >> " + formatName);
        Analytics.logEvent("Converting", "Online_Convert_Failed", formatBody.toString().toLowerCase(), service.app);
        Log.e("ConvertFailed-A", "onFailure");

    }
}
