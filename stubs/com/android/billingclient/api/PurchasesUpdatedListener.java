/*
 * Stand-in for the Play Billing library's PurchasesUpdatedListener (com.android.billingclient:billing
 * is not on Maven Central).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
