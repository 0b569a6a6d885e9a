/*
 * When the setup result's code is 0, builds a one-entry list from the activity's productId and the
 * string "inapp", then passes it, with a CallbackDispatcher of kind 12 holding this listener, to
 * the billing client's N method; other codes and b() do nothing.
 */
package app.main.actions;

import a2.d_2;
import a2.j_2;

import com.melviza.icon.ui.main.view.MainActivity;

import app.callback.CallbackDispatcher;

import java.util.ArrayList;

public final class BillingSetupListener implements d_2 {

	public final MainActivity activity;

	public BillingSetupListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.android.billingclient.api.a_2 result) {
		if (result.a == 0) {
			ArrayList products = new ArrayList<>();
			j_2.b_2.a_2 builder = new j_2.b_2.a_2();
			MainActivity act = activity;
			builder.a = act.productId;
			builder.b = "inapp";
			products.add(builder.a());
			j_2.a_2 qb = new j_2.a_2();
			qb.a(products);
			act.billingClient.N(new j_2(qb), new CallbackDispatcher(12, this));
		}
	}

	@Override
	public void b() {
	}
}
