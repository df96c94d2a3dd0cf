package app.analytics

class ProcessPurchasesCoroutine(
    private val billing: BillingManager,
    private val purchases: List<Purchase>,
) {
    /**
     * Passes the whole list to billing in one acknowledgePurchases call.
     */
    suspend fun invokeSuspend() {
        billing.acknowledgePurchases(purchases)
    }
}
