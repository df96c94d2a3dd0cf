package app.analytics

import com.android.billingclient.api.Purchase
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProcessPurchasesCoroutine(
    private val billing: BillingManager,
    private val purchases: List<Purchase>,
) {
    /** The form BillingManager builds it in; the continuation is the coroutine's own. */
    constructor(billing: BillingManager, purchases: List<Purchase>, completion: Continuation<*>?) :
        this(billing, purchases)

    /**
     * Passes the whole list to billing in one acknowledgePurchases call.
     */
    suspend fun invokeSuspend() {
        billing.acknowledgePurchases(purchases)
    }

    /** Runs invokeSuspend as a new coroutine of the scope. */
    fun launch(scope: CoroutineScope, context: CoroutineContext, start: CoroutineStart): Job =
        scope.launch(context, start) { invokeSuspend() }
}
