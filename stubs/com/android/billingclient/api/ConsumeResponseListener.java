package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeResponseListener (real names). */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
