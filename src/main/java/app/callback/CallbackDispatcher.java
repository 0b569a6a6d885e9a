/*
 * Sends callbacks from RxJava, Play services tasks, Firebase, activity results, billing and the
 * bottom navigation bar to one stored target object, which each method casts to the type it
 * expects. The int kind, fixed at construction, picks the branch only in accept and
 * onActivityResult; every other method ignores it. A dispatcher must therefore be built with a
 * target whose class matches the one interface it is registered for. A mismatch shows up only as a
 * ClassCastException when the callback fires.
 */
package app.callback;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.main.actions.BillingSetupListener;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.melviza.icon.ui.ActivitySelectedFiles;
import com.melviza.icon.ui.bottom_nav.converted.ConvertedFragment;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;
import com.melviza.icon.ui.main.view.MainActivity;

import detail.DetailFragment;

import ui.FileListFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.navigation.NavController;
import com.google.android.material.navigation.NavigationBarView;

import nativesession.NativeSessionBridge;
import nativesession.NativeSessionBridgeImpl;

import scheduling.StoreJob;

import scope.Scope;

import shared.ProductInfoListener;

import app.util.AndroidVersion;

/**
 * One class behind several callback interfaces; {@link #kind} selects the
 * behaviour of the methods that more than one use shares.
 */
public final class CallbackDispatcher implements
        Consumer<Object>,
        Scope.Block,
        BreadcrumbSource,
        Deferred.DeferredHandler,
        Continuation,
        OnFailureListener,
        ActivityResultCallback,
        ProductInfoListener,
        NavigationBarView.OnItemSelectedListener {

    /**
     * Branch selector read only by accept and onActivityResult.
     */
    public final int kind;
    /**
     * Receiver of every callback; its runtime class must match the cast in the method that will be
     * called.
     */
    public final Object target;

    /**
     * Stores both values unchanged; nothing checks that kind and the class of target agree.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object result) {
        // Kind 10 leaves a detail screen and kind 11 may show an ad. Every other kind, not only
        // one value, runs the storage permission branch. The emitted value is ignored in all
        // three.
        switch (kind) {
            case 10:
                DetailFragment detail = (DetailFragment) target;
                // The activity in MainActivity.currentActivity is told first, then the fragment's
                // own activity handles back; getActivity() is null once the fragment is detached,
                // which would throw here.
                MainActivity.currentActivity.onBack();
                detail.getActivity().onBackPressed();
                break;
            case 11:
                MainActivity activity = (MainActivity) target;
                // The ad is shown only while the application is not marked premium.
                if (!activity.appController.application.premium) activity.adHelper.showAd();
                break;
            default:
                FileListFragment frag = (FileListFragment) target;
                // An open permission dialog is closed before the check, so neither outcome leaves
                // it on screen.
                if (frag.permissionDialog.isShowing()) frag.permissionDialog.dismiss();
                // From Android R on, read access is checked; older versions check write access
                // instead, each with its own request code.
                if (AndroidVersion.isAndroidROrLater()) {
                    if (frag.hasPermission(frag.getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
                        frag.onPermissionGranted();
                    } else {
                        frag.askPermissions(1131, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
                    }
                } else {
                    if (frag.hasPermission(frag.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        frag.onPermissionGranted();
                    } else {
                        frag.askPermissions(104, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                    }
                }
                break;
        }
    }

    @Override
    public Object then(Task task) {
        // Copies the outcome of task into the TaskImpl inside the TaskCompletionSource held in
        // target, writing that inner task directly; both paths return null.
        TaskCompletionSource tcs = (TaskCompletionSource) target;
        if (task.isSuccessful()) {
            tcs.task.setResult(task.getResult());
            return null;
        }
        // When the task did not succeed and getException() returns null, the source task is left
        // incomplete.
        if (task.getException() != null) tcs.task.setException(task.getException());
        return null;
    }

    @Override
    public Object run() {
        // Runs as a Scope.Block: cleans up the store of the StoreJob held in target and yields
        // null.
        StoreJob job = (StoreJob) target;
        job.store.cleanUp();
        return null;
    }

    @Override
    public void handle(Provider provider) {
        // Called with a Provider once the deferred component is available; its value becomes the
        // bridge's delegate.
        NativeSessionBridgeImpl bridge = (NativeSessionBridgeImpl) target;
        // The message is written only when that tag logs at debug.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // A provided object that is not a NativeSessionBridge fails this cast before the delegate
        // changes.
        bridge.delegate.set((NativeSessionBridge) provider.get());
    }

    @Override
    public void onActivityResult(Object result) {
        // Kind 7 and the default branch cast result to Boolean, kind 8 to ActivityResult, and each
        // branch casts target to a different class.
        switch (kind) {
            case 7:
                ActivitySelectedFiles activity = (ActivitySelectedFiles) target;
                // A null result throws here on unboxing; only true reloads, with prepareFiles
                // before loadFiles.
                boolean isSuccess = ((Boolean) result).booleanValue();
                if (isSuccess) {
                    activity.prepareFiles();
                    activity.loadFiles();
                }
                break;
            case 8:
                ConvertedFragment cf = (ConvertedFragment) target;
                ActivityResult activityResult = (ActivityResult) result;
                // Any code but RESULT_OK, including a cancel, shows the failure toast.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    // On Android Q exactly, removal also needs a pending URI; other versions need
                    // only a selected position.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        // A selectedPosition of -1 skips removal even though the request
                        // succeeded.
                        if (cf.pendingUri != null && cf.selectedPosition != -1) {
                            cf.removeDeletedItem();
                        }
                    } else {
                        if (cf.selectedPosition != -1) {
                            cf.removeDeletedItem();
                        }
                    }
                } else {
                    Toast.makeText(cf.requireContext(), "Photo couldn't be deleted", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                HomeFragment hf = (HomeFragment) target;
                // A null Boolean throws on unboxing; false does nothing.
                Boolean granted = (Boolean) result;
                if (granted.booleanValue()) hf.launchCamera();
                break;
        }
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler listener) {
        AnalyticsDeferredProxy proxy = (AnalyticsDeferredProxy) target;
        // Holding the proxy's monitor makes the type check and the registration one step for any
        // other code synchronizing on the same proxy.
        synchronized (proxy) {
            // While the source is disabled, the handler is kept in breadcrumbHandlerList and is
            // also registered with the disabled source.
            if (proxy.breadcrumbSource instanceof DisabledBreadcrumbSource) proxy.breadcrumbHandlerList.add(listener);
            proxy.breadcrumbSource.registerBreadcrumbHandler(listener);
        }
    }

    @Override
    public void onProductsLoaded(BillingResult billingResult, ArrayList purchases) {
        BillingSetupListener setupListener = (BillingSetupListener) target;
        // Response code 0 is the only success; any other code is logged with its value and the
        // list is not read.
        if (billingResult.getResponseCode() == 0) {
            Iterator itr = purchases.iterator();
            while (itr.hasNext()) {
                a2.f_2 item = (a2.f_2) itr.next();
                String productId = item.productId;
                MainActivity mainActivity = setupListener.activity;
                // Each item whose productId equals the activity's is stored in pendingCallback, so
                // with duplicates the last match wins and no match leaves it unchanged.
                if (mainActivity.productId.equals(productId)) {
                    mainActivity.pendingCallback = item;
                    Log.e("AppPurchase", "Premium SKU");
                }
            }
            return;
        }
        Log.e("AppPurchase", "responseCode: " + billingResult.getResponseCode());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Kind 0: a bottom bar tap shows that tab's destination.
        NavController navController = (NavController) target;
        // Uses the menu item id as the destination id and returns the result of navigate as the
        // selection result.
        return navController.navigate(item.getItemId());
    }

    @Override
    public void onFailure(Exception e) {
        // Hands the failure and the RemoteConfigManager held in target to that class's static
        // method b.
        RemoteConfigManager.b((RemoteConfigManager) target, e);
    }

}
