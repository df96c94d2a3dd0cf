/*
 * Callback handed to the retry task after the session event: each call posts RetryFailedRequests
 * to the main thread, where the queued failed requests are walked.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FlushFailedRequests  extends Lambda implements Function0 {
    public static final FlushFailedRequests instance = new FlushFailedRequests();

    public Object invoke() {
        AnalyticsLogger.reporter.runOnMainThread((Function0)RetryFailedRequests.instance);
        return Unit.INSTANCE;
    }

    public FlushFailedRequests() {
        super(0);
    }
}
