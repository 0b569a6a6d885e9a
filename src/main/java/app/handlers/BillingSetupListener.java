/*
 * Reacts to the billing client's connection result for the premium purchase screen. On success it
 * builds a details query for the screen's two subscription product ids, in first then second
 * order, and sends it asynchronously to the activity's billing client, with the reply handled by
 * an ActionRouter built with code 8 and this listener. A failed setup or a later disconnect does
 * nothing here.
 */
package app.handlers;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.melviza.icon.ui.ActivityBuyPremium;

import java.util.ArrayList;

import app.ime.ActionRouter;

public final class BillingSetupListener implements BillingClientStateListener {
    public final ActivityBuyPremium premium;

    public BillingSetupListener(ActivityBuyPremium premium) {
        this.premium = premium;
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is the billing library's OK code; any other result skips the query, so
        // no product details are requested.
        if (billingResult.getResponseCode() == 0) {
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
            ActivityBuyPremium activity = this.premium;
            builder.setProductId(activity.firstProductId);
            builder.setProductType("subs");
            productList.add(builder.build());

            builder = QueryProductDetailsParams.Product.newBuilder();
            builder.setProductId(activity.secondProductId);
            builder.setProductType("subs");
            productList.add(builder.build());

            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            paramsBuilder.setProductList(productList);
            QueryProductDetailsParams queryProductDetailsParams = paramsBuilder.build();

            activity.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ActionRouter(8, this));
        }
    }
}
