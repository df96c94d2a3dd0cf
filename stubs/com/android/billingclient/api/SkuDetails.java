/*
 * Stand-in for the Play Billing library's SkuDetails (com.android.billingclient:billing is not on
 * Maven Central): a product's details as Google Play sends them in JSON; the app reads the price.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getPrice() {
        return json.optString("price");
    }
}
