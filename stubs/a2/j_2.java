// Stand-in for Play Billing's QueryProductDetailsParams under its obfuscated name: a_2 = its
// Builder (a = setProductList), b_2 = Product, b_2.a_2 = Product.Builder (a id, b type, a() build).
package a2;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.List;

public final class j_2 extends QueryProductDetailsParams {
    public j_2(a_2 builder) {
        super(builder.products);
    }

    public static final class a_2 {
        List products;

        public void a(List products) {
            this.products = products;
        }
    }

    public static final class b_2 extends QueryProductDetailsParams.Product {
        b_2(String productId, String productType) {
            super(productId, productType);
        }

        public static final class a_2 {
            public String a;
            public String b;

            public b_2 a() {
                return new b_2(a, b);
            }
        }
    }
}
