package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's Purchase (real names), read from the store's purchase JSON:
 * "productId" or "productIds", "purchaseState" (0 paid, 4 pending).
 */
public class Purchase {
    /** The parsed purchase JSON. */
    public final JSONObject c;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        c = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }

    /** {@link PurchaseState#PURCHASED}, {@link PurchaseState#PENDING} or 0 (unspecified). */
    public int getPurchaseState() {
        switch (c.optInt("purchaseState", 1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return 0;
        }
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
