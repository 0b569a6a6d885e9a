package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingResult (real name); the code lives in {@link a_2#a}. */
public final class BillingResult extends a_2 {
    public BillingResult(int responseCode) {
        a = responseCode;
    }

    public int getResponseCode() {
        return a;
    }
}
