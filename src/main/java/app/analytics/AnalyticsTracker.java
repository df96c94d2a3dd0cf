package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds one FirebaseAnalytics instance bound to the application context.
 */
public final class AnalyticsTracker {
    public final Application application;
    public FirebaseAnalytics analytics;

    /**
     * A null application fails through k.m.b.g_2.a before any field is set.
     */
    public AnalyticsTracker(Application application) {
        if (application != null) {
            this.application = application;
            this.analytics = FirebaseAnalytics.getInstance(this.application);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "app");
        throw null;
    }
}
