package app.analytics;

import kotlin.Unit;
import k.m.a.a_2;

/**
 * Moves each retry pass onto the main thread.
 */
public final class FlushFailedRequests  extends k.m.b.h_2 implements a_2 {
    public static final FlushFailedRequests instance = new FlushFailedRequests();

    public Object a() {
        AnalyticsLogger.reporter.runOnMainThread((a_2)RetryFailedRequests.instance);
        return Unit.INSTANCE;
    }

    public FlushFailedRequests() {
        super(0);
    }
}
