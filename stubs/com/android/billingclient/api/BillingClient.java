package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (real names; the drawer screen's obfuscated a2.* names
 * build on this one implementation). There is no store here: setup answers OK, product details are
 * answered for each id asked, and every purchase and purchase query answers unpaid. Only a test may
 * hold a paid purchase, through the package-private {@link #paid} list. Answers reach their
 * listeners on the main thread, as the real client's do.
 */
public class BillingClient {
    /** Purchases that the store holds as paid. The stand-in itself never adds one; only tests do. */
    static final List<Purchase> paid = new ArrayList<>();

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final PurchasesUpdatedListener purchasesListener;

    protected BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(0)));
    }

    public void endConnection() {
    }

    /** Answers one ProductDetails for each product asked, in the order asked. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, a2.g_2 listener) {
        ArrayList<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        main.post(() -> listener.g(new BillingResult(0), details));
    }

    /**
     * The flow opens at once; its outcome goes to the PurchasesUpdatedListener. With no paid
     * purchase of the product the answer is 6 (ERROR) and no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ArrayList<Purchase> purchases = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            for (Purchase purchase : paid) {
                if (purchase.getProducts().contains(item.productDetails.getProductId())) {
                    purchases.add(purchase);
                }
            }
        }
        BillingResult answer = new BillingResult(purchases.isEmpty() ? 6 : 0);
        main.post(() -> purchasesListener.onPurchasesUpdated(answer, purchases.isEmpty() ? null : purchases));
        return new BillingResult(0);
    }

    /** Answers the paid purchases, which are none unless a test added one. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        ArrayList<Purchase> found = new ArrayList<>(paid);
        main.post(() -> listener.onQueryPurchasesResponse(new BillingResult(0), found));
    }

    /**
     * Consumes the paid purchase with this token: the store no longer holds it (0), or 8 (item not
     * owned) when it holds none.
     */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        boolean owned = false;
        for (Purchase purchase : new ArrayList<>(paid)) {
            if (purchaseToken.equals(purchase.c.optString("token", purchase.c.optString("purchaseToken")))) {
                owned = paid.remove(purchase);
            }
        }
        BillingResult answer = new BillingResult(owned ? 0 : 8);
        main.post(() -> listener.onConsumeResponse(answer, purchaseToken));
    }
}
