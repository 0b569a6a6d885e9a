package interim;

import android.os.Build;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melviza.icon.ui.bottom_nav.converted.ConvertedFragment;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

import android.util.Log;

import app.main.actions.BillingSetupListener;
import app.util.AndroidVersion;

import com.android.billingclient.api.BillingResult;
import com.melviza.icon.ui.main.view.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import l1.NavController;
import l4.NavigationBarView;
import shared.ProductInfoListener;
import signals.Signal;
import ui.FileListFragment;

/**
 * TEMPORARY SCAFFOLD for app.callback.CallbackDispatcher, deleted (and the importers pointed back at
 * app.callback.CallbackDispatcher) once that file compiles
 * (it names the drawer screen's classes). Holds only the branches that the bottom-nav screens
 * and the drawer screen use, copied from that file (kind 11 reads the premium flag through
 * appController, kind 12 the product as a2.f_2).
 */
public final class CallbackDispatcher implements NavigationBarView.OnItemSelectedListener, ActivityResultCallback,
        Signal.Listener, ProductInfoListener {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        NavController navController = (NavController) target;
        return navController.navigate(item.getItemId());
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 8:
                ConvertedFragment cf = (ConvertedFragment) target;
                ActivityResult activityResult = (ActivityResult) result;
                // -1 is RESULT_OK. Any other code, including a cancel, shows the failure toast.
                if (activityResult.getResultCode() == -1) {
                    // On Android 10 the item is removed only if a pending URI is also held. A
                    // position of -1 means nothing is marked for deletion.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        if (cf.pendingUri != null && cf.selectedPosition != -1) {
                            cf.removeDeletedItem();
                        }
                    } else {
                        if (cf.selectedPosition != -1) {
                            cf.removeDeletedItem();
                        }
                    }
                } else {
                    Toast.makeText(cf.W(), "Photo couldn't be deleted", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                HomeFragment hf = (HomeFragment) target;
                Boolean granted = (Boolean) result;
                if (granted.booleanValue()) hf.launchCamera();
                break;
        }
    }

    @Override
    public void onSignal(Object result) {
        switch (kind) {
            case 11:
                MainActivity activity = (MainActivity) target;
                if (!activity.appController.application.premium) activity.adHelper.showAd();
                break;
            default:
                FileListFragment frag = (FileListFragment) target;
                if (frag.permissionDialog.isShowing()) frag.permissionDialog.dismiss();
                if (AndroidVersion.isScopedStorage()) {
                    if (frag.hasPermission(frag.h(), "android.permission.READ_EXTERNAL_STORAGE")) {
                        frag.onPermissionGranted();
                    } else {
                        frag.askPermissions(1131, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
                    }
                } else {
                    if (frag.hasPermission(frag.h(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        frag.onPermissionGranted();
                    } else {
                        frag.askPermissions(104, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                    }
                }
                break;
        }
    }

    @Override
    public void onProductsLoaded(BillingResult billingResult, ArrayList purchases) {
        BillingSetupListener setupListener = (BillingSetupListener) target;
        if (billingResult.getResponseCode() == 0) {
            Iterator itr = purchases.iterator();
            while (itr.hasNext()) {
                a2.f_2 item = (a2.f_2) itr.next();
                String productId = item.productId;
                MainActivity mainActivity = setupListener.activity;
                if (mainActivity.productId.equals(productId)) {
                    mainActivity.pendingCallback = item;
                    Log.e("AppPurchase", "Premium SKU");
                }
            }
            return;
        }
        Log.e("AppPurchase", "responseCode: " + billingResult.getResponseCode());
    }
}
