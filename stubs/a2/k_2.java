// Stand-in for Play Billing's QueryPurchasesParams under its obfuscated name (a_2 = its Builder,
// a = the product type).
package a2;

import com.android.billingclient.api.QueryPurchasesParams;

public final class k_2 extends QueryPurchasesParams {
    public k_2(a_2 builder) {
        super(builder.a);
    }

    public static final class a_2 {
        public String a;
    }
}
