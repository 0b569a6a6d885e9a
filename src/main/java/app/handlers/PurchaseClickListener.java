/*
 * Click handler for the premium screen's buy button and one other view, chosen by index. Index 0
 * launches the billing purchase flow for the selected plan; any other value calls
 * handleExtraAction. With no plan selected, an error dialog asks the user to check the connection
 * and restart.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.common.collect.ImmutableList;
import com.melviza.icon.ui.ActivityBuyPremium;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int index;
    public final ActivityBuyPremium premium;

    public PurchaseClickListener(ActivityBuyPremium activity, int index) {
        this.index = index;
        this.premium = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                buyPremium(this.premium);
                return;
            default:
                this.premium.handleExtraAction();
                return;
        }
    }

    private static void buyPremium(ActivityBuyPremium activity) {
        ProductDetails productDetails = activity.selectedProductDetails;
        // selectedProductDetails is set by the plan click handlers; while it is null no purchase
        // can be built, so the dialog branch runs.
        if (productDetails != null) {
            BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder();
            productDetailsParamsBuilder.setProductDetails(productDetails);
            // The token of the first subscription offer is used, so a purchase always takes the
            // offer listed first for that product.
            productDetailsParamsBuilder.setOfferToken(
                    activity.selectedProductDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
            ImmutableList productDetailsParamsList = ImmutableList.of(productDetailsParamsBuilder.build());
            // Building the params or launching the flow may throw; the exception is only printed,
            // so a failure leaves the screen as it was and shows no message.
            try {
                BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
                billingFlowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList);
                BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();
                activity.billingClient.launchBillingFlow(activity, billingFlowParams);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Error!");
            builder.setPositiveButton("Ok", null);
            builder.setMessage("Please check you internet and restart the app.");
            builder.show();
        }
    }
}
