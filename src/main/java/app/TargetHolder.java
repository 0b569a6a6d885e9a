/*
 * Holds one target object, built from the constructor's argument, and serves several unrelated
 * callbacks over it. These callbacks are task listeners that count down a one-shot latch, a
 * synchronized set removal, a cached-settings file read, a billing activity-result handler, a
 * cursor-to-map query and level-based log routing. Each method casts target to the type it needs.
 * The no-argument constructor goes with onSuccess, onFailure and onCanceled, and the FileStore
 * constructor goes with readCachedSettings.
 */
package app;

import android.content.Intent;
import android.database.Cursor;
import android.os.ResultReceiver;
import android.util.Log;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import collection.CompactMap;
import common.CommonUtils;
import connection.ConnectionCache;
import core.CoreComponent;
import http.NetworkRoute;
import measurement.EventLogger;
import measurement.LogChannel;
import measurement.MeasurementService;
import measurement.ServiceComponent;
import persistence.FileStore;

// The kind of object in target depends on the constructor used; each method expects its own kind.
public final class TargetHolder implements androidx.activity.result.ActivityResultCallback, OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final Object target;

    public TargetHolder(Object target) {
        this.target = target;
    }

    /**
     * The selector picks the container: 8 gives a ConnectionCache in minutes, 9 gives a
     * LinkedHashSet (a Set, as removeRoute needs), and any other value gives an ArrayDeque.
     */
    public TargetHolder(int i) {
        if (i != 8) {
            if (i != 9) {
                this.target = new ArrayDeque();
            } else {
                this.target = new LinkedHashSet();
            }
        } else {
            this.target = new ConnectionCache(TimeUnit.MINUTES);
        }
    }

    public TargetHolder(TimeUnit timeUnit) {
        this.target = new ConnectionCache(timeUnit);
    }

    public TargetHolder() {
        // With a count of one, the first of onSuccess, onFailure or onCanceled releases any
        // waiter. Later countDown calls leave the count at zero.
        this.target = new CountDownLatch(1);
    }

    public TargetHolder(CoreComponent component) {
        this.target = component;
    }

    public TargetHolder(FileStore fileStore) {
        // Settings are cached in a fixed-name JSON file inside fileStore.filesDir.
        this.target = new File(fileStore.filesDir, "com.crashlytics.settings.json");
    }

    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Synchronized on the holder, so concurrent removals through this method are serialized.
     */
    public final synchronized void removeRoute(NetworkRoute route) {
        ((Set) this.target).remove(route);
    }

    /**
     * Returns the parsed settings, or null when the file is missing or opening, reading or parsing
     * fails. Failures are logged, not thrown.
     */
    public final JSONObject readCachedSettings() {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        FileInputStream fileInputStream = null;
        JSONObject settings = null;
        try {
            File file = (File) this.target;
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
                }
            } else {
                fileInputStream = new FileInputStream(file);
                settings = new JSONObject(CommonUtils.streamToString(fileInputStream));
            }
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
        } finally {
            // This runs on every path. fileInputStream is still null here when the file did not
            // exist or could not be opened.
            CommonUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
        }
        return settings;
    }

    @Override
    public final void onSuccess(Object obj) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final void onActivityResult(Object obj) {
        ProxyBillingActivity proxyBillingActivity = (ProxyBillingActivity) this.target;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        Intent intent = result.getData();
        int responseCode = com.google.android.gms.internal.play_billing.p_2.b(intent, "ProxyBillingActivity").a;
        ResultReceiver resultReceiver = proxyBillingActivity.F;
        // The receiver is optional. When present, it gets the response code and the intent's
        // extras, or null extras when no intent came back.
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        // Logs when result.k is not -1 or the billing response code is not 0. The proxy activity
        // finishes in every case.
        if (result.k != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.p_2.e("ProxyBillingActivity", "Alternative billing only dialog finished with resultCode " + result.k + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivity.finish();
    }

    /**
     * Returns an empty immutable map when the query gives no cursor or no rows. Otherwise it maps
     * column 0 to column 1 for each row, and a later duplicate key overwrites an earlier one.
     */
    public final Object queryValues() {
        f4_2 provider = (f4_2) this.target;
        Cursor query = provider.a.query(provider.b, f4_2.i, null, null, null);
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Up to 256 rows use CompactMap. Larger results use a HashMap sized to the row count
            // with load factor 1.0, so the map never resizes. For example, 300 rows give a table
            // of 512 slots with a threshold of 512.
            Map values = count <= 256 ? new CompactMap(count) : new HashMap(count, 1.0f);
            while (query.moveToNext()) {
                values.put(query.getString(0), query.getString(1));
            }
            return values;
        } finally {
            // Closing in finally releases the cursor both on the empty-result return and when
            // reading a row throws.
            query.close();
        }
    }

    /**
     * level is 1-based: 1 is verbose, 2 error, 3 info, 4 debug and 5 warning, and any other value
     * falls to info. For error and warning, internal is checked first, then !fromService selects
     * the client channel, and only a service-side, non-internal message uses the plain channel.
     * Each branch checks that the logger is initialized before taking a channel from it.
     */
    public final void log(int level, String message, List args, boolean internal, boolean fromService) {
        Object obj = this.target;
        LogChannel channel = null;
        switch (level - 1) {
            case 0: {
                EventLogger logger = ((MeasurementService) ((ServiceComponent) obj).service).logger;
                MeasurementService.checkInitialized(logger);
                channel = logger.verboseLog;
                break;
            }
            case 1:
                if (internal) {
                    EventLogger logger = ((MeasurementService) ((ServiceComponent) obj).service).logger;
                    MeasurementService.checkInitialized(logger);
                    channel = logger.internalErrorLog;
                } else if (!fromService) {
                    EventLogger logger = ((MeasurementService) ((ServiceComponent) obj).service).logger;
                    MeasurementService.checkInitialized(logger);
                    channel = logger.clientErrorLog;
                } else {
                    EventLogger logger = ((MeasurementService) ((ServiceComponent) obj).service).logger;
                    MeasurementService.checkInitialized(logger);
                    channel = logger.errorLog;
                }
                break;
            case 2:
            default: {
                EventLogger logger = ((MeasurementService) ((ServiceComponent) obj).service).logger;
                MeasurementService.checkInitialized(logger);
                channel = logger.infoLog;
                break;
            }
            case 3: {
                EventLogger logger = ((MeasurementService) ((ServiceComponent) obj).service).logger;
                MeasurementService.checkInitialized(logger);
                channel = logger.debugLog;
                break;
            }
            case 4:
                if (internal) {
                    EventLogger logger = ((MeasurementService) ((ServiceComponent) obj).service).logger;
                    MeasurementService.checkInitialized(logger);
                    channel = logger.internalWarningLog;
                } else if (!fromService) {
                    EventLogger logger = ((MeasurementService) ((ServiceComponent) obj).service).logger;
                    MeasurementService.checkInitialized(logger);
                    channel = logger.clientWarningLog;
                } else {
                    EventLogger logger = ((MeasurementService) ((ServiceComponent) obj).service).logger;
                    MeasurementService.checkInitialized(logger);
                    channel = logger.warningLog;
                }
                break;
        }
        // The argument count picks the channel method: 1, 2 or 3 arguments go to logOne, logTwo or
        // logThree, each with its own parameter order. Zero or four or more arguments log only the
        // message. For example, a list of four calls channel.log(message).
        int size = args.size();
        if (size == 1) {
            channel.logOne(args.get(0), message);
        } else if (size != 2) {
            if (size != 3) {
                channel.log(message);
            } else {
                channel.logThree(message, args.get(0), args.get(1), args.get(2));
            }
        } else {
            channel.logTwo(args.get(0), args.get(1), message);
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        ((CountDownLatch) this.target).countDown();
    }
}
