// Stand-in for Play Billing's ProductDetails under its obfuscated name, as the drawer screen reads
// it: productId, and a() = the one offer, whose a is its token. The stand-in's store has no
// catalogue: a product is answered under the id and type asked.
package a2;

import com.android.billingclient.api.ProductDetails;

public final class f_2 extends ProductDetails {
    public final String productId;

    f_2(String productId, String productType) {
        super(productId, productType);
        this.productId = productId;
    }

    public a_2 a() {
        a_2 offer = new a_2();
        offer.a = productId + ":offer";
        return offer;
    }

    public static final class a_2 {
        public String a;
    }
}
