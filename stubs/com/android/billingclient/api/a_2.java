package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult under its obfuscated name, as the drawer screen and
 * ActionRouter read it: {@code a} is the response code (0 OK, 1 user canceled, 6 error, 7 already
 * owned). {@link BillingResult} is the same result under its real name.
 */
public class a_2 {
    public int a;
}
