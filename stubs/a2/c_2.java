// Stand-in for Play Billing's BillingClientImpl under its obfuscated name, on the one BillingClient
// stand-in (unpaid answers): P = startConnection, N = queryProductDetailsAsync, M =
// launchBillingFlow, O = queryPurchasesAsync, K = consumeAsync. The fields are the ones the drawer
// screen's inlined endConnection touches (p context, q call log, o update receiver, s service
// connection, r service, E executor, l state); the stand-in binds no service, so most stay null.
package a2;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class c_2 extends BillingClient {

    /** The log of API calls made on this client. */
    public static final class CallLog {
        public final List<g5.b_2> entries = new ArrayList<>();

        public void g(g5.b_2 entry) {
            entries.add(entry);
        }
    }

    /** A receiver of purchase updates (d = unregister); the stand-in registers none. */
    public interface UpdateReceiver {
        void d();
    }

    public final Context p;
    public final CallLog q = new CallLog();
    public UpdateReceiver o;
    public s s;
    public Object r;
    public ExecutorService E;
    public int l;

    public c_2(Context context, i_2 purchasesListener) {
        super(purchasesListener);
        this.p = context;
    }

    public c_2(Context context) {
        this(context, null);
    }

    public void P(d_2 listener) {
        l = 2;
        startConnection(listener);
    }

    /** Answers one product (f_2) for each product asked, in the order asked. */
    public void N(j_2 params, shared.ProductInfoListener listener) {
        final ArrayList<f_2> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.getProductList()) {
            details.add(new f_2(asked.getProductId(), asked.getProductType()));
        }
        main.post(() -> listener.onProductsLoaded(new BillingResult(0), details));
    }

    public void M(Activity activity, e_2 params) {
        launchBillingFlow(activity, params);
    }

    public void O(k_2 params, h_2 listener) {
        queryPurchasesAsync(params, listener);
    }

    public void K(a_2 params, ConsumeResponseListener listener) {
        consumeAsync(params.a, listener);
    }
}
