package interim;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.convert.ui.ConvertingFragment;
import app.preference.PreferenceAdapter;
import app.util.AndroidVersion;

import androidx.activity.m_2;

import app.handlers.BillingSetupListener;
import app.util.DialogAndFileUtils;
import app.util.PathUtils;

import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;
import com.melviza.icon.ui.main.view.MainActivity;

import java.util.ArrayList;

import a2.g_2;
import i9.b_2;
import preference.PreferenceFragment2;
import ui.FileListFragment;

/**
 * TEMPORARY SCAFFOLD for app.ime.ActionRouter, deleted (and the importers pointed back at
 * app.ime.ActionRouter) once that file compiles (it names the drawer screen's classes). Holds only
 * the branches that the bottom-nav screens and the drawer screen use (its click kinds 11, 12, 13
 * and the default), copied from that file (the default click branch names the drop-down's
 * spinner as PreferenceAdapter holds it).
 */
public final class ActionRouter implements androidx.activity.result.b_2, g_2, b_2 {
	public final int kind;
	public final Object target;

	public ActionRouter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void e(Object value) {
		switch (kind) {
			default: { // file picker result
				HomeFragment home = (HomeFragment) target;
				androidx.activity.result.a_2 photoResult = (androidx.activity.result.a_2) value;
				int id = HomeFragment.requestCode;
				ArrayList<String> selected = new ArrayList<>();
				// -1 is Activity.RESULT_OK; any other result code leaves the selection untouched.
				// A single URI and a multi-select ClipData are both collected into one list.
				if (photoResult.k == -1) {
					Intent data = photoResult.l;
					if (data.getData() != null) {
						selected.add(PathUtils.getRealPath(home.h(), data.getData()));
					}
					if (data.getClipData() != null) {
						ClipData clipData = data.getClipData();
						int i = 0;
						while (i < clipData.getItemCount()) {
							ClipData.Item item = clipData.getItemAt(i);
							selected.add(PathUtils.getRealPath(home.h(), item.getUri()));
							i++;
						}
					}
					home.handleSelectedFiles(DialogAndFileUtils.filterFiles(selected));
				}
				break;
			}
		}
	}

	@Override
	public void g(com.android.billingclient.api.a_2 billingResult, ArrayList purchases) {
		BillingSetupListener listener = (BillingSetupListener) target;
		// The product list is stored and the UI update posted only for result code 0 with a
		// non-empty list; other codes are only logged.
		if (billingResult.a == 0) {
			Log.e("AppPurchase", "Premium SKU  " + purchases);
			if (!purchases.isEmpty()) {
				ActivityBuyPremium premium = listener.premium;
				premium.productDetailsList = purchases;
				// runOnUiThread runs the update at once on the UI thread, otherwise posts it
				// there.
				premium.runOnUiThread(new m_2(7, listener));
			}
		} else {
			Log.e("AppPurchase", "responseCode: " + billingResult.a);
		}
	}

    @Override
    public void a(Object arg) {
        switch (kind) {
            case 11:
                ConvertingFragment fragment = (ConvertingFragment) target;
                ArrayList<String> failed = ConvertingFragment.failedFiles;
                fragment.popToRootIfNeeded();
                break;
            case 12: { // open the website
                Context act = (MainActivity) target;
                MainActivity currentActivity1 = MainActivity.currentActivity;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.homepage.example"));
                act.startActivity(intent);
                break;
            }
            case 13: {
                FileListFragment fileListFragment = (FileListFragment) target;
                if (fileListFragment.permissionDialog.isShowing()) {
                    fileListFragment.permissionDialog.dismiss();
                }
                if (!AndroidVersion.isAndroidROrLater()) {
                    if (fileListFragment.hasPermission(fileListFragment.h(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        fileListFragment.onPermissionGranted();
                    } else {
                        fileListFragment.askPermissions(106, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                    }
                } else if (fileListFragment.hasPermission(fileListFragment.h(), "android.permission.READ_EXTERNAL_STORAGE")) {
                    fileListFragment.onPermissionGranted();
                } else {
                    fileListFragment.askPermissions(1132, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
                }
                break;
            }
            default:
                PreferenceFragment2 fragment2 = (PreferenceFragment2) target;
                if (fragment2.popupWindow.isShowing()) {
                    fragment2.popupWindow.dismiss();
                    fragment2.h().getWindow().clearFlags(16);
                }
                PreferenceAdapter adapter = fragment2.adapter;
                adapter.dropDownHolder.spinner.setEnabled(true);
                adapter.dropDownHolder.spinner.setClickable(true);
                fragment2.adapter.setDropDownSelection(true);
                break;
        }
    }
}
