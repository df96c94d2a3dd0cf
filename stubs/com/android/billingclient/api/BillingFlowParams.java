/*
 * Stand-in for the Play Billing library's BillingFlowParams (com.android.billingclient:billing is
 * not on Maven Central): the product a billing flow is to sell.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
