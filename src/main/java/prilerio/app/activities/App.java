package prilerio.app.activities;

import app.analytics.AnalyticsTracker;
import app.analytics.BillingManager;

import android.app.Application;
import android.content.SharedPreferences;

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

        public final SharedPreferences getPreferences() {
            return preferences;
        }

        public final void setPreferences(SharedPreferences value) {
            preferences = value;
        }
    }
}
