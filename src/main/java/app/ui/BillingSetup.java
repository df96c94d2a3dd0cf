/*
 * Lazily creates the app-wide preferences, analytics tracker and billing manager held on
 * App.Companion, each only while its slot is still null, so repeated calls change nothing once
 * they are set. Activities reach loadPreferences and applications reach setUpBilling through
 * several static aliases, all forwarding to one shared companion. setUpBilling ensures the tracker
 * first and then calls initBilling, which builds the billing client with the manager as purchase
 * listener and starts its connection.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import app.analytics.AnalyticsTracker;
import app.analytics.BillingManager;
import com.android.billingclient.api.BillingClient;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.activities.App;

public final class BillingSetup {

  public static final BillingSetupCompanion instance = new BillingSetupCompanion(null);
  /** The same companion under the name the guest screen calls. */
  public static final BillingSetupCompanion Companion = instance;

  /* The companion's members as statics, under the names the screens call them by: an activity
   * loads the preferences, the application sets up billing. */

  public static void loadPreferences(@NonNull Activity activity) {
    instance.loadPreferences(activity);
  }

  public static void attach(@NonNull Activity activity) {
    instance.loadPreferences(activity);
  }

  /**
   * This overload takes an activity and only loads the preferences; billing setup goes through the
   * Application overload.
   */
  public static void setUpBilling(@NonNull Activity activity) {
    instance.loadPreferences(activity);
  }

  public static void setUpBilling(@NonNull Application application) {
    instance.setUpBilling(application);
  }

  public static void connect(@NonNull Application application) {
    instance.setUpBilling(application);
  }

  public static void connectBilling(@NonNull Application application) {
    instance.setUpBilling(application);
  }

  public static void refresh(@NonNull Application application) {
    instance.setUpBilling(application);
  }

  public static final class BillingSetupCompanion {

    public BillingSetupCompanion(DefaultConstructorMarker e) {
    }

    public final void setUpBilling(@NonNull Application application) {
      // A null argument throws Kotlin's NullPointerException naming the parameter; the other
      // companion methods are guarded the same way.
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
      // Only the first call creates the manager; later calls leave the existing manager and its
      // client untouched.
      if (App.Companion.getBillingManager() == null) {
        App.Companion.setBillingManager(BillingManager.Companion.create(application));
        BillingManager manager = App.Companion.getBillingManager();
        if (manager != null) {
          Context applicationContext = manager.context.getApplicationContext();
          if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
          }
          // Create the billing client with the manager as its listener
          BillingClient billingClient = BillingClient.newBuilder(applicationContext).enablePendingPurchases().setListener(manager).build();
          Intrinsics.checkNotNullExpressionValue(billingClient, "BillingClient.newBuilder\u2026setListener(this).build()");
          // The client is stored on the manager before startConnection is called on the next line,
          // so the manager holds the client built here when the connection begins.
          manager.billingClient = billingClient;
          manager.startConnection();
        }
      }
    }

    /** The activity's start: see loadPreferences. */
    public final void register(@NonNull Activity activity) {
      loadPreferences(activity);
    }

    public final void loadPreferences(@NonNull Activity activity) {
      if (activity == null) {
        Intrinsics.checkNotNullParameter(null, "activity");
        throw null;
      }

      if (App.Companion.getPreferences() == null) {
        SharedPreferences defaultPreferences =
            PreferenceManager.getDefaultSharedPreferences(activity);
        // Falls back to the private "app" file (mode 0 is MODE_PRIVATE) only when the default
        // preferences come back null.
        App.Companion.setPreferences(defaultPreferences == null
            ? activity.getSharedPreferences("app", 0) : defaultPreferences);
      }
    }
  }
}
