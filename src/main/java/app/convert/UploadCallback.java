package app.convert;

import android.util.Log;

import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;

import eb.e0_2;

import app.util.DialogAndFileUtils;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.Iterator;

import k7.l_2;
import k7.o_2;

/**
 * Reacts to the result of uploading fileName. When the upload and image read succeed, one online
 * conversion is submitted per output format. Otherwise, processedCount rises by one per format.
 */
public final class UploadCallback implements eb.d_2<o_2> {
    public final ConvertService service;
    public final Double sizeWigth;
    public final String fileName;
    public final ArrayList outputFormats;
    public final String outputPath;
    public final Double sizeHeight;

    public UploadCallback(ConvertService service, Double width, Double height, String filePath, String outputDir, ArrayList formats) {
        super();
        this.service = service;
        this.fileName = filePath;
        this.outputFormats = formats;
        this.sizeWigth = width;
        this.outputPath = outputDir;
        this.sizeHeight = height;
    }

    @Override
    public final void a(eb.b_2<o_2> call, e0_2<o_2> response) {
        // Progress resets to 0, then becomes 33 divided by the queued count using integer
        // division. For example, 4 queued gives 8, and 40 queued gives 0. With 0 queued, the
        // ArithmeticException sets it to 33.
        service.currentTaskProgress = 0;
        Log.e("progress--------->", "-" + service.getCurrentTaskProgress() + "-" + service.currentTaskProgress);
        try {
            service.currentTaskProgress = 33 / service.getQueuedCount();
        } catch (ArithmeticException e) {
            service.currentTaskProgress = 33;
        }
        service.setCurrentTaskProgress(service.currentTaskProgress);
        if (response.a()) {
            o_2 responseBody = (o_2) response.b;

            if (responseBody != null) {
                try {
                    // A missing or non-boolean "uploadSuccess", "imageReadsuccess" or "guid"
                    // throws JSONException, which is handled like a failed upload.
                    org.json.JSONObject FirstObject = new org.json.JSONObject(new k7.h_2().e((l_2) responseBody));
                    boolean isUploaded = FirstObject.getBoolean("uploadSuccess");
                    if (isUploaded) {
                        boolean isImageRead = FirstObject.getBoolean("imageReadsuccess");
                        if (isImageRead) {
                            Analytics.logEvent("Converting", "Online_Read", DialogAndFileUtils.getFileExtension(this.fileName).toLowerCase(), service.app);
                            String guid = FirstObject.getString("guid");
                            service.broadcastProgress(service.getString(R.string.uploaded) + " " + DialogAndFileUtils.getFileName(this.fileName));
                            Iterator<?> iterator = outputFormats.iterator();
                            while (iterator.hasNext()) {
                                Object o = iterator.next();
                                // The output path is outputPath joined directly to the base name,
                                // a dot and the lowercased format. A base name "photo" with format
                                // "ICO" gives outputPath + "photo.ico", so outputPath needs its
                                // trailing separator.
                                ConvertService.startConvert(service, guid, o.toString(), sizeWigth,
                                        outputPath + DialogAndFileUtils.getFileNameWithoutExtension(fileName) + "." + o.toString().toLowerCase(),
                                        DialogAndFileUtils.getFileNameWithoutExtension(fileName) + "." + o.toString().toLowerCase(),
                                        fileName, sizeHeight);
                            }
                        } else {
                            Analytics.logEvent("Converting", "Online_Read_Failed", DialogAndFileUtils.getFileExtension(this.fileName).toLowerCase(), service.app);
                            service.failedUploads.add(this.fileName);
                            Iterator<?> iterator = outputFormats.iterator();
                            while (iterator.hasNext()) {
                                Object o = iterator.next();
                                service.incrementProcessedCount();
                            }
                            service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(fileName));
                        }
                    } else {
                        service.failedUploads.add(this.fileName);
                        // Every requested format counts as processed, so processedCount grows by
                        // the number of formats even though none is converted.
                        Iterator<?> iterator = outputFormats.iterator();
                        while (iterator.hasNext()) {
                            Object o = iterator.next();
                            service.incrementProcessedCount();
                        }
                        service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(fileName));
                        Log.e("FailedUpload", "C");
                    }
                } catch (org.json.JSONException e) {
                    service.failedUploads.add(this.fileName);
                    Iterator<?> iterator = outputFormats.iterator();
                    while (iterator.hasNext()) {
                        Object o = iterator.next();
                        service.incrementProcessedCount();
                    }
                    service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(fileName));
                    Log.e("FailedUpload", e.toString());
                }
            } else {
                service.failedUploads.add(this.fileName);
                Iterator<?> iterator = outputFormats.iterator();
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    service.incrementProcessedCount();
                }
                service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(fileName));
                Log.e("FailedUpload", response.toString());

            }
        } else {
            service.failedUploads.add(this.fileName);
            Iterator<?> iterator = outputFormats.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                service.incrementProcessedCount();
            }
            service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(fileName));
            Log.e("FailedUpload", response.toString());

        }
    }

    @Override
    public final void c(eb.b_2<o_2> call, Throwable e) {
        // For any Throwable, the file is recorded in failedUploads and each format counts as
        // processed.
        service.failedUploads.add(this.fileName);
        Iterator<?> iterator = outputFormats.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            service.incrementProcessedCount();
        }
        service.broadcastProgress(service.getString(R.string.failedtoupload) + " " + DialogAndFileUtils.getFileName(fileName));
    }
}
