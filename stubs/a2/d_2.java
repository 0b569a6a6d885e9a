// Stand-in for Play Billing's BillingClientStateListener under its obfuscated name
// (a = onBillingSetupFinished, b = onBillingServiceDisconnected).
package a2;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public interface d_2 extends BillingClientStateListener {
    void a(com.android.billingclient.api.a_2 billingResult);

    void b();

    @Override
    default void onBillingSetupFinished(BillingResult billingResult) {
        a(billingResult);
    }

    @Override
    default void onBillingServiceDisconnected() {
        b();
    }
}
