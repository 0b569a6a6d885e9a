/*
 * Consumption is only logged; the response code is written at error level even when it is 0, which
 * means success.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/** Logs the answer to consuming the premium purchase. */
public final class ConsumeCallback implements ConsumeResponseListener {
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Log.e("IAP", "Consume response: " + billingResult.getResponseCode());
    }
}
