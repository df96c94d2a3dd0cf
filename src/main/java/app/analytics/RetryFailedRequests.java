package app.analytics;

import kotlin.Unit;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * One pass over failedRequests. Each entry either advances its attempt count, is re-sent, or is
 * removed.
 */
public final class RetryFailedRequests extends Lambda implements Function0 {
    public static final RetryFailedRequests instance = new RetryFailedRequests();

    public Object invoke() {
        // A copy is walked: an entry past the last count is removed from the list during the
        // pass, and answered retries are removed from OkHttp's thread.
        Iterable requests = new ArrayList(AnalyticsLogger.reporter.getFailedRequests());
        Intrinsics.checkNotNullExpressionValue(requests, "failedRequests");
        Iterator iterator = requests.iterator();

        while (iterator.hasNext()) {

            Object element = iterator.next();
            ProductEntry entry = (ProductEntry) element;

            // Null elements are skipped.
            if (entry != null) {
                    AnalyticsLogger.reporter.retryFailedRequest(entry);
            }
        }

        return Unit.INSTANCE;
    }

    public RetryFailedRequests() {
        super(0);
    }
}
