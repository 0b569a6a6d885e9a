// Stand-in for Play Billing's PurchasesUpdatedListener under its obfuscated name (a = onPurchasesUpdated).
package a2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public interface i_2 extends PurchasesUpdatedListener {
    void a(com.android.billingclient.api.a_2 billingResult, List<Purchase> purchases);

    @Override
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        a(billingResult, purchases);
    }
}
