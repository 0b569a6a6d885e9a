/*
 * Reads the job from the launching intent, registers a receiver for ConvertService's progress and
 * completion broadcasts, then starts and binds the service. The conversion itself begins only in
 * Connection.onServiceConnected. ProgressReceiver turns each progress broadcast into a bar value
 * and a text line, and a completion broadcast into showResult. showResult builds the summary,
 * replaces the job fields with the failed files and their settings, and shows the result dialog.
 * Ads are loaded only for users without premium.
 */
package com.melviza.icon.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;

import java.io.File;
import java.util.ArrayList;

import app.handlers.CloseClickListener;
import app.handlers.ConvertingAdListener;
import app.handlers.ConvertingAdListener2;
import app.handlers.RetryClickListener;
import app.handlers.ViewConvertedListener;

import databinding.ActivityConvertingBinding;


/**
 * Converts the files that ConvertAllClickListener hands over (File_list, Selected_formats, resize,
 * compression, online) through ConvertService, shows its progress and, at the end, the result
 * with View, Retry (when files failed) and Close.
 */
public class ActivityConverting extends AppCompatActivity {
    /**
     * Static, so both lists outlive this instance. onCreate replaces them from the intent, and
     * showResult replaces them with the failed files.
     */
    public static ArrayList<String> inputFiles = new ArrayList<>();
    public static ArrayList<String> outputFormats = new ArrayList<>();
    public final String tag = "ActivityConverting";
    public final String logTag = "ActivityConvertingNative";
    public ActivityConvertingBinding binding;
    public InterstitialAd interstitialAd;
    public InterstitialAd loadingInterstitialAd;
    public NativeAd nativeAd;
    /**
     * Set by showResult when at least one file failed; it decides whether the dialog offers Retry.
     */
    public boolean conversionFailed;
    public ConvertService convertService;
    /**
     * Null until the service connects and again after a disconnect; onDestroy unbinds only while
     * it is set. convertService keeps the last service even after a disconnect.
     */
    public ConvertService boundService;
    /** Resize in percent. */
    public Double resize;
    /** Compression in percent. */
    public Double compression;
    public boolean online;
    public Intent serviceIntent;
    public ServiceConnection serviceConnection;
    public BroadcastReceiver progressReceiver;
    public AlertDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converting);
        binding = new ActivityConvertingBinding(findViewById(android.R.id.content));
        binding.closeButton.setOnClickListener(new CloseClickListener(this));
        Intent intent = getIntent();
        // Both lists are null when the launching intent lacks these extras.
        inputFiles = intent.getStringArrayListExtra("File_list");
        outputFormats = intent.getStringArrayListExtra("Selected_formats");
        // The intent carries ints, which become doubles because startConversion takes doubles. The
        // defaults match ConvertAllClickListener.
        resize = (double) intent.getIntExtra("resize", 100);
        compression = (double) intent.getIntExtra("compression", 50);
        // Without the extra, the run is offline.
        online = intent.getBooleanExtra("online", false);
        // A maximum of 100 makes the bar's progress a percent.
        binding.progressBar.setMax(100);
        binding.progressText.setText(getString(R.string.converting));
        if (!((ImageConverterApplication) getApplication()).premium) {
            loadingInterstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            loadingInterstitialAd.setAdListener(new ConvertingAdListener(this));
            loadingInterstitialAd.loadAd();
            nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
            nativeAd.setAdListener(new ConvertingAdListener2(this));
            nativeAd.loadAd();
        }
        // Registered before the service is started, so the receiver is in place before any
        // broadcast from this run.
        progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter("com.melviza.icon.UPDATE_UI");
        filter.addAction("com.melviza.icon.TASK_COMPLETE");
        // From API 33, registration can state whether the receiver is exported;
        // RECEIVER_NOT_EXPORTED stops other apps from delivering these actions to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progressReceiver, filter);
        }
        serviceConnection = new Connection();
        serviceIntent = new Intent(this, ConvertService.class);
        // The service is started as well as bound, so it keeps running when this activity unbinds.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(progressReceiver);
        if (boundService != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /** The conversion starts once the service is bound. */
    public final class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast to LocalBinder works only because the service runs in this app's process.
            boundService = ((ConvertService.LocalBinder) binder).service;
            convertService = boundService;
            // Uses the fields that onCreate filled, which is why the start waits for the binding.
            convertService.startConversion(inputFiles, outputFormats, resize, online, compression);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            boundService = null;
        }
    }

    /** Progress (UPDATE_UI) and the result (TASK_COMPLETE) from ConvertService. */
    public final class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both counts default to 0 when a broadcast leaves them out.
            int count = intent.getIntExtra("count", 0);
            int total = intent.getIntExtra("tcount", 0);
            String counts = getString(R.string.converted) + " " + count + "/" + total;
            // Online the service reports its own progress; offline the bar shows the converted share.
            int progress = Math.max(intent.getIntExtra("progressMain", 0), total > 0 ? count * 100 / total : 0);
            // With count 3 and total 4 the share is 75, so a progressMain of 40 still shows 75. A
            // total of 0 gives 0 instead of dividing by zero.
            binding.progressBar.setProgress(progress);
            // The filter allows only two actions, so any other action here is TASK_COMPLETE.
            if ("com.melviza.icon.UPDATE_UI".equals(intent.getAction())) {
                binding.progressText.setText(counts + "\n" + intent.getStringExtra("progress"));
            } else {
                showResult(intent, count, total);
            }
        }
    }

    public final void showResult(Intent intent, int count, int total) {
        StringBuilder message = new StringBuilder(getString(R.string.no_of_files) + " " + count + "/" + total);
        ArrayList<String> failed = new ArrayList<>();
        // Failed files are gathered in upload, convert, download order; a list missing from the
        // broadcast is skipped.
        for (String list : new String[]{"failedUploads", "failedConverts", "failedDownloads"}) {
            ArrayList<String> files = intent.getStringArrayListExtra(list);
            if (files != null) {
                failed.addAll(files);
            }
        }
        conversionFailed = !failed.isEmpty();
        if (conversionFailed) {
            message.append("\n").append(getString(R.string.failedtoconvert)).append(":");
            for (String file : failed) {
                message.append("\n").append(new File(file).getName());
            }
            // Retry runs the failed files again with the same formats and settings.
            inputFiles = failed;
            // Formats and settings come from the completion broadcast, not the first intent, with
            // 100 and 50 when resize or compression is absent.
            outputFormats = intent.getStringArrayListExtra("selectedFormats");
            resize = intent.getDoubleExtra("resize", 100);
            compression = intent.getDoubleExtra("compression", 50);
        } else {
            message.append("\n").append(getString(R.string.finished_message));
        }
        binding.progressText.setText(message);
        // Stays null unless the interstitial finished loading, which includes every premium run,
        // because no ad is created for premium users.
        interstitialAd = loadingInterstitialAd != null && loadingInterstitialAd.isAdLoaded() ? loadingInterstitialAd : null;
        String view = getString(R.string.view);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(view, new ViewConvertedListener(this, view));
        // Retry is added only when files failed; View is always present.
        if (conversionFailed) {
            String retry = getString(R.string.retry);
            builder.setNeutralButton(retry, new RetryClickListener(this, retry));
        }
        // show() returns the dialog it creates, and the dialog is kept in resultDialog.
        resultDialog = builder.show();
    }
}
