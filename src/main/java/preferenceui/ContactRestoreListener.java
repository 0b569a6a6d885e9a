/*
 * Handles two settings rows, chosen by kind. Kind 0 opens a mail chooser. Any other kind starts a
 * restore that runs through three callbacks on this same object: onClick builds and connects a
 * billing client, onBillingSetupFinished asks for subscriptions, and onQueryPurchasesResponse
 * closes the connection, sets premium in the preferences and in the application if any purchase is
 * paid, and shows a toast with the outcome.
 */
package preferenceui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.melviza.icon.ui.bottom_nav.preference.PreferenceFragment;

import java.util.List;

import app.util.PrefsHelper;

/**
 * Settings rows: 0 writes to the developer by e-mail, 1 restores premium from the subscriptions
 * that Play Billing holds as paid.
 */
public final class ContactRestoreListener implements View.OnClickListener, BillingClientStateListener,
        PurchasesResponseListener {
    public final PreferenceFragment fragment;
    public final int kind;
    /**
     * A new client is built on each restore click, and the later callbacks use it.
     */
    private BillingClient billingClient;

    public ContactRestoreListener(PreferenceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            // A SENDTO intent with a mailto address limits the chooser to apps that handle mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@appmaker.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Image Converter");
            fragment.startActivity(Intent.createChooser(intent, "Contact us"));
        } else {
            billingClient = BillingClient.newBuilder(fragment.requireContext()).enablePendingPurchases().build();
            // The connection is made asynchronously; its result arrives in onBillingSetupFinished
            // on this listener.
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // 0 is the library's OK response code; on any other code the restore stops here with no
        // toast.
        if (billingResult.getResponseCode() == 0) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), this);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /** Only a paid (PURCHASED) subscription restores premium. */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // The connection is closed before the result is read, because the next restore click
        // builds a new client anyway.
        billingClient.endConnection();
        boolean restored = false;
        // An empty list leaves restored false, so the toast reports that there is no purchase to
        // restore.
        for (Purchase purchase : purchases) {
            restored |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        }
        if (restored) {
            PrefsHelper.putBooleanPref("KEY_APP_PREMIUM", true);
            fragment.premiumManager.application.premium = true;
        }
        Toast.makeText(fragment.premiumManager.application, restored ? "Premium restored" : "No purchase to restore", Toast.LENGTH_SHORT)
                .show();
    }
}
