/*
 * Acknowledgement callback that ignores its result. BillingManager.handlePurchases passes its
 * single shared INSTANCE, so acknowledgement outcomes are neither checked nor retried.
 */
package app.analytics;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class NoOpAcknowledgeListener implements AcknowledgePurchaseResponseListener {
	public static final NoOpAcknowledgeListener INSTANCE = new NoOpAcknowledgeListener();

	public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
	}
}
