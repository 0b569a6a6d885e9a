/*
 * onCreate wires the buttons, builds a billing client with this activity as its purchase listener
 * and starts the connection; BillingSetupListener receives the result of that connection.
 * showPlans fills the two price labels from productDetailsList and records whether each plan has a
 * trial. onPurchasesUpdated turns the first paid purchase into premium, stored both in preferences
 * and on the application, then shows success on the UI thread. Any other outcome except a user
 * cancel gets an error dialog. onDestroy ends the billing connection.
 */
package com.melviza.icon.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.handlers.BillingSetupListener;
import app.handlers.DismissPremiumDialogListener;
import app.handlers.PremiumClickListener;
import app.handlers.PremiumOptionListener;
import app.handlers.PremiumOptionTwoListener;
import app.handlers.PremiumSuccessRunnable;
import app.handlers.PurchaseClickListener;
import app.model.ConverterState;
import app.util.PrefsHelper;

import databinding.ActivityBuyPremiumBinding;

/**
 * The premium screen: loads the two subscription plans from Play Billing, lets the user choose
 * one and buy it. A paid purchase stores KEY_APP_PREMIUM and opens ActivityPremiumSuccessful.
 */
public class ActivityBuyPremium extends BaseActivity implements PurchasesUpdatedListener {
    public final String firstProductId = "premium_monthly";
    public final String secondProductId = "premium_yearly";
    public BillingClient billingClient;
    /**
     * Starts empty, so showPlans shows nothing until products are added. Entry 0 feeds the first
     * plan's price and entry 1 feeds the second.
     */
    public List<ProductDetails> productDetailsList = new ArrayList<>();
    public ProductDetails selectedProductDetails;
    /**
     * Both trial flags are set only by showPlans.
     */
    public boolean firstPlanHasTrial;
    public boolean secondPlanHasTrial;
    public ActivityBuyPremiumBinding binding;
    public ConverterState converterState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_premium);
        binding = new ActivityBuyPremiumBinding(findViewById(android.R.id.content));
        converterState = new ConverterState();
        converterState.application = (ImageConverterApplication) getApplication();
        // One listener class can serve several views; the int argument picks the action.
        // PremiumOptionListener is used with 0 for the first plan and with 1 for the privacy
        // policy link.
        binding.btnClose.setOnClickListener(new PremiumClickListener(this, 0));
        binding.firstPlan.setOnClickListener(new PremiumOptionListener(this, 0));
        binding.secondPlan.setOnClickListener(new PremiumOptionTwoListener(this, 0));
        binding.buttonBuy.setOnClickListener(new PurchaseClickListener(this, 0));
        binding.privacyPolicy.setOnClickListener(new PremiumOptionListener(this, 1));
        // With pending purchases enabled, those purchases reach onPurchasesUpdated in the PENDING
        // state, which does not grant premium.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingSetupListener(this));
    }

    @Override
    protected void onDestroy() {
        // Ends the connection before the activity goes away, so the client does not outlive this
        // screen.
        billingClient.endConnection();
        super.onDestroy();
    }

    /** Shows each loaded plan's price and notes whether its offer starts with a free phase. */
    public final void showPlans() {
        TextView[] prices = {binding.firstPlanPrice, binding.secondPlanPrice};
        // Bounded by both the two labels and the loaded products, so an empty or short list leaves
        // the remaining labels unchanged.
        for (int i = 0; i < Math.min(prices.length, productDetailsList.size()); i++) {
            // Only the first offer of each product is read.
            List<ProductDetails.PricingPhase> phases = productDetailsList.get(i).getSubscriptionOfferDetails()
                    .get(0).getPricingPhases().getPricingPhaseList();
            // The last phase is the recurring price after any introductory phases. For the phases
            // [free, 4.99 monthly], the label shows 4.99.
            prices[i].setText(phases.get(phases.size() - 1).getFormattedPrice());
            // A trial needs more than one phase and a first phase that costs 0 micros. The example
            // above gives true, while a single 4.99 phase gives false.
            boolean trial = phases.size() > 1 && phases.get(0).getPriceAmountMicros() == 0;
            if (i == 0) {
                firstPlanHasTrial = trial;
            } else {
                secondPlanHasTrial = trial;
            }
        }
    }

    /** Only a paid (PURCHASED) purchase makes the user premium; a cancel does nothing. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Response code 0 is OK; a null purchase list is treated like a failure.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Stops at the first PURCHASED entry; pending entries are skipped.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    PrefsHelper.putBooleanPref("KEY_APP_PREMIUM", true);
                    ((ImageConverterApplication) getApplication()).premium = true;
                    // runOnUiThread runs the success step at once when already on the UI thread
                    // and posts it to that thread otherwise.
                    runOnUiThread(new PremiumSuccessRunnable(this));
                    return;
                }
            }
        }
        // 1 is USER_CANCELED: the user closed the flow, so no message.
        if (billingResult.getResponseCode() != 1) {
            // An OK result with no purchased entry, for example only pending ones, also reaches
            // this dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error!");
            builder.setMessage("The purchase was not completed.");
            builder.setPositiveButton("Ok", new DismissPremiumDialogListener(this));
            builder.show();
        }
    }

    /** PremiumClickListener's other kind; no view of this screen uses it. */
    public final void handleSecondaryAction() {
    }

    /** The other kind of PremiumOptionTwoListener and PurchaseClickListener; no view uses it. */
    public final void handleExtraAction() {
    }
}
