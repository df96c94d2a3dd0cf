package prilerio.app.activities;

import app.analytics.AnalyticsTracker;
import app.analytics.BillingManager;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.ui.BillingSetup;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Every field is static, so all StateHolder instances read and write the same values. The
 * preferences field stays null until something sets it, and several GuestActivity paths throw when
 * it is still null.
 */
public final class App extends Application {
    public static final StateHolder INSTANCE = new StateHolder(null);
    public static BillingManager session;
    public static boolean ready;
    public static AnalyticsTracker repository;
    public static SharedPreferences preferences;
    // The same holder and values under the names the callers read.
    public static final StateHolder Companion = INSTANCE;
    public static final StateHolder companion = INSTANCE;
    public static final StateHolder instance = INSTANCE;
    public static SharedPreferences prefs;
    public static BillingManager billingManager;

    /**
     * The app's start. Statics outlive an Application (a test runner builds one per test in the
     * same process), so the state is set anew: this application's preferences, the analytics
     * tracker and the connected billing manager.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE.setPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        INSTANCE.setReady(false);
        INSTANCE.setRepository(null);
        INSTANCE.setSession(null);
        BillingSetup.instance.setUpBilling(this);
    }

    public static SharedPreferences preferences() {
        return preferences;
    }

    /** Whether the rating drawer was shown in this process. */
    public static boolean isRatingShown() {
        return ready;
    }

    public static void setRatingShown(boolean value) {
        ready = value;
    }

    // Companion giving access to the app-wide state.
    public static final class StateHolder {

        /**
         * The marker argument is ignored; the only instance shown is built with null.
         */
        public StateHolder(DefaultConstructorMarker marker) {
        }

        public final BillingManager getSession() {
            return session;
        }

        public final void setSession(BillingManager value) {
            session = value;
            billingManager = value;
        }

        public final BillingManager getBillingManager() {
            return session;
        }

        public final void setBillingManager(BillingManager value) {
            setSession(value);
        }

        public final boolean isReady() {
            return ready;
        }

        public final void setReady(boolean value) {
            ready = value;
        }

        public final AnalyticsTracker getRepository() {
            return repository;
        }

        public final void setRepository(AnalyticsTracker value) {
            repository = value;
        }

        public final AnalyticsTracker getAnalyticsTracker() {
            return repository;
        }

        public final void setAnalyticsTracker(AnalyticsTracker value) {
            repository = value;
        }

        public final AnalyticsTracker getTracker() {
            return repository;
        }

        public final SharedPreferences getPreferences() {
            return preferences;
        }

        public final void setPreferences(SharedPreferences value) {
            preferences = value;
            prefs = value;
        }
    }
}
