// Stand-in for Play Billing's PurchasesResponseListener under its obfuscated name (a = the purchases found).
package a2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public interface h_2 extends PurchasesResponseListener {
    void a(List list);

    @Override
    default void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        a(purchases);
    }
}
