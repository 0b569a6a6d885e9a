package shared;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

/** Stand-in for Play Billing's product details listener under an obfuscated name. */
public interface ProductInfoListener {
    void onProductsLoaded(BillingResult billingResult, ArrayList purchases);
}
