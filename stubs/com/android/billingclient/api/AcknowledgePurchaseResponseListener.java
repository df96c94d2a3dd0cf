/*
 * Stand-in for the Play Billing library's AcknowledgePurchaseResponseListener
 * (com.android.billingclient:billing is not on Maven Central).
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
