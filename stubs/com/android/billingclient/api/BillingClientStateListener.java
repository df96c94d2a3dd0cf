/*
 * Stand-in for the Play Billing library's BillingClientStateListener
 * (com.android.billingclient:billing is not on Maven Central).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
