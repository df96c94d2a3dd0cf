package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import app.analytics.AnalyticsTracker;
import app.analytics.BillingManager;
import k.m.b.e_2;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.activities.App;

public final class BillingSetup {

  public static final BillingSetupCompanion instance = new BillingSetupCompanion(null);

  public static final class BillingSetupCompanion {

    public BillingSetupCompanion(e_2 e) {
    }

    /**
     * The analytics tracker is created only if none is stored, so repeated calls keep the first
     * one.
     */
    public final void setUpBilling(@NonNull Application application) {
      if (application == null) {
        Intrinsics.checkNotNullParameter(null, "application");
        throw null;
      }

      if (App.Companion.getAnalyticsTracker() == null) {
        App.Companion.setAnalyticsTracker(new AnalyticsTracker(application));
      }

      initBilling(application);
    }

    public final void initBilling(@NonNull Application application) {
      if (application == null) {
        Intrinsics.checkNotNullParameter(null, "application");
        throw null;
      }
      // A manager is built and connected only while none is stored, so later calls neither rebuild
      // it nor reconnect it.
      if (App.Companion.getBillingManager() == null) {
        App.Companion.setBillingManager(BillingManager.Companion.create(application));
        BillingManager manager = App.Companion.getBillingManager();
        if (manager != null) {
          // The application context is used for the client. A null context stops here with
          // IllegalArgumentException, before any client exists.
          Context applicationContext = manager.context.getApplicationContext();
          if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
          }
          // Create the billing client with the manager as its listener
          i.a.a.a.l_2 billingClient = new i.a.a.a.l_2(applicationContext, 0, 0, true, manager);
          Intrinsics.checkNotNullExpressionValue(billingClient, "BillingClient.newBuilder\u2026setListener(this).build()");
          // The client is stored on the manager before startConnection runs.
          manager.billingClient = billingClient;
          manager.startConnection();
        }
      }
    }

    public final void loadPreferences(@NonNull Activity activity) {
      if (activity == null) {
        Intrinsics.checkNotNullParameter(null, "activity");
        throw null;
      }

      // Preferences load once; an existing instance is never replaced.
      if (App.Companion.getPreferences() == null) {
        SharedPreferences defaultPreferences =
            PreferenceManager.getDefaultSharedPreferences(activity);
        // If there are no default preferences, the private file "app" (mode 0) is used.
        App.Companion.setPreferences(defaultPreferences == null
            ? activity.getSharedPreferences("app", 0) : defaultPreferences);
      }
    }
  }
}
