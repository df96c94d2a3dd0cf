/*
 * Stand-in for the Play Billing library's SkuDetailsResponseListener
 * (com.android.billingclient:billing is not on Maven Central).
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
