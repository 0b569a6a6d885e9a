/*
 * Keeps the product type as set, null included; Play Billing's build() requires one.
 */
package com.android.billingclient.api;

/** Stand-in for Play Billing's QueryPurchasesParams (real names): the product type asked. */
public class QueryPurchasesParams {
    final String productType;

    protected QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
