package app.analytics;

import kotlin.Unit;
import java.util.Iterator;

import k.m.a.a_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * One pass over failedRequests. Each entry either advances its attempt count, is re-sent, or is
 * removed.
 */
public final class RetryFailedRequests extends k.m.b.h_2 implements a_2 {
    public static final RetryFailedRequests instance = new RetryFailedRequests();

    public Object a() {
        Iterable requests = (Iterable) AnalyticsLogger.reporter.getFailedRequests();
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
