package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingClientStateListener (real names). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
