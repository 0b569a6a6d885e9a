// Stand-in for Play Billing's BillingFlowParams under its obfuscated name: a_2 = its Builder
// (a = the product list, a() build), b_2 = ProductDetailsParams, b_2.a_2 = its Builder
// (a = product details, b = offer token).
package a2;

import com.android.billingclient.api.BillingFlowParams;

import java.util.List;

public final class e_2 extends BillingFlowParams {
    e_2(List list) {
        super(list);
    }

    public static final class a_2 {
        public List a;

        public e_2 a() {
            return new e_2(a);
        }
    }

    public static final class b_2 extends BillingFlowParams.ProductDetailsParams {
        public b_2(a_2 builder) {
            super(builder.a, builder.b);
        }

        public static final class a_2 {
            public f_2 a;
            public String b;
        }
    }
}
