package interim;

import android.content.ClipData;
import android.content.Intent;
import android.util.Log;

import androidx.activity.m_2;

import app.handlers.BillingSetupListener;
import app.util.DialogAndFileUtils;
import app.util.PathUtils;

import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

import java.util.ArrayList;

import a2.g_2;

/**
 * TEMPORARY SCAFFOLD for app.ime.ActionRouter, deleted (and the importers pointed back at
 * app.ime.ActionRouter) once that file compiles (it names the drawer screen's classes). Holds only
 * the branches that the bottom-nav screens use, copied from that file.
 */
public final class ActionRouter implements androidx.activity.result.b_2, g_2 {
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
}
