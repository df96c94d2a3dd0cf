package app.analytics;

import java.util.Iterator;

import k.m.a.a_2;
import k.m.b.g_2;

/**
 * One pass over failedRequests. Each entry either advances its attempt count, is re-sent, or is
 * removed.
 */
public final class RetryFailedRequests extends k.m.b.h_2 implements a_2 {
    public static final RetryFailedRequests instance = new RetryFailedRequests();

    public Object a() {
        Iterable requests = (Iterable) AnalyticsLogger.reporter.getFailedRequests();
        g_2.a(requests, "failedRequests");
        Iterator iterator = requests.iterator();

        while (iterator.hasNext()) {

            Object element = iterator.next();
            ProductEntry entry = (ProductEntry) element;

            // Null elements are skipped.
            if (entry != null) {
                    AnalyticsLogger.reporter.retryFailedRequest(entry);
            }
        }

        return k.h_2.a;
    }

    public RetryFailedRequests() {
        super(0);
    }
}
