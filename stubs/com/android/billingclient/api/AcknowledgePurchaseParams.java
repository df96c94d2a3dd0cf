/*
 * Stand-in for the Play Billing library's AcknowledgePurchaseParams (com.android.billingclient:billing
 * is not on Maven Central): the token of the purchase to acknowledge.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
