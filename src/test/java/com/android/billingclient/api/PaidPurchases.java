package com.android.billingclient.api;

import org.json.JSONException;

/** Test code only: lets the billing stand-in hold a paid purchase of a product. */
public final class PaidPurchases {
    private PaidPurchases() {
    }

    public static void pay(String productId) throws JSONException {
        BillingClient.paid.add(new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":0}", ""));
    }

    public static void clear() {
        BillingClient.paid.clear();
    }
}
