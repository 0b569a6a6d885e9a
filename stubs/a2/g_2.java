package a2;

import com.android.billingclient.api.a_2;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing's ProductDetailsResponseListener under its obfuscated name, the type
 * that ActionRouter implements and BillingClient.queryProductDetailsAsync answers.
 */
public interface g_2 {
    void g(a_2 billingResult, ArrayList productDetailsList);
}
