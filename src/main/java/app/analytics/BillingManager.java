/*
 * Wraps a Google Play BillingClient for one-time (INAPP) purchases in one static instance, which
 * also receives the library's callbacks. a() starts the connection; startConnection,
 * onBillingServiceDisconnected and failed purchase updates also reach it. When setup succeeds,
 * onBillingSetupFinished queries owned purchases and hands them to a background coroutine. New
 * purchases from onPurchasesUpdated go through handlePurchases, which acknowledges them and
 * records their product ids in preferences, and the outcome goes to the PrintActivity held by the
 * registered listener. billingClient must be assigned before any method that reads it, or that
 * method throws.
 */
package app.analytics;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.callbacks.PrintBillingListener;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;


import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.SkuDetailsParams;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import lib.common.core.base.ext.util.Extensions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import prilerio.app.activities.App;
import prilerio.app.activities.PrintActivity;

public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * manager.
     */
    public static volatile BillingManager instance;
    /**
     * Every method that reads it throws an uninitialized-property exception while it is null.
     */
    public BillingClient billingClient;
    public final Application application;
    /** The application, under the name BillingSetup reads it. */
    public final Application context;
    /**
     * onPurchasesUpdated casts this to PrintBillingListener to reach its activity, so any other
     * implementation fails the cast. While it is null, purchase results reach no screen.
     */
    public BillingListener listener;

    /**
     * Has no methods; it only types the object that onPurchasesUpdated casts back to
     * PrintBillingListener.
     */
    public interface BillingListener {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /** The manager under the name BillingSetup calls; see getInstance. */
        public final BillingManager create(Application application) {
            return getInstance(application);
        }

        /**
         * Double-checked locking: the unlocked read avoids synchronizing once the instance exists.
         * The second read inside the lock stops two threads that both saw null from creating two
         * managers. Once an instance exists, the application passed on later calls is ignored.
         */
        public final BillingManager getInstance(Application application) {
            if (application == null) {
                Intrinsics.checkNotNullParameter(null, "application");
                throw null;
            }
            BillingManager billingManager = BillingManager.instance;
            if (billingManager == null) {
                synchronized (this) {
                    BillingManager billingManager2 = BillingManager.instance;
                    if (billingManager2 == null) {
                        billingManager = new BillingManager(application, null);
                        BillingManager.instance = billingManager;
                    } else {
                        billingManager = billingManager2;
                    }
                }
            }
            return billingManager;
        }
    }

    /**
     * Both fields hold the same application, and the marker argument is not used.
     */
    public BillingManager(Application application, DefaultConstructorMarker marker) {
        this.application = application;
        this.context = application;
    }

    // Starts the billing service connection when the client is not ready yet.
    public final void a() {
        BillingClient client = this.billingClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        // Only a client that is not ready is asked to connect. This manager is passed as the
        // listener, so its onBillingSetupFinished or onBillingServiceDisconnected follows.
        if (!client.isReady()) {
            BillingClient currentClient = this.billingClient;
            if (currentClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
            currentClient.startConnection(this);
        }
    }

    // Handles the setup result and processes already owned in-app purchases.
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult == null) {
            Intrinsics.checkNotNullParameter(null, "billingResult");
            throw null;
        }
        // Any code other than 0 (OK) is only logged, with no retry from here, so owned purchases
        // are not queried until a later setup succeeds.
        if (billingResult.getResponseCode() != 0) {
            Log.i("BILLING", billingResult.getDebugMessage());
            return;
        }
        BillingClient client = this.billingClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        // Only INAPP purchases are queried, synchronously; subscriptions are not looked at.
        Purchase.PurchasesResult purchasesResult = client.queryPurchases(BillingClient.SkuType.INAPP);
        Intrinsics.checkNotNullExpressionValue(purchasesResult, "billingClient.queryPurchases(INAPP)");
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        // A null or empty list ends here, without starting a coroutine.
        if (purchases == null || purchases.size() <= 0) {
            return;
        }
        List<Purchase> purchaseList = purchasesResult.getPurchasesList();
        Intrinsics.checkNotNullExpressionValue(purchaseList, "result.purchasesList");
        // The scope gets a fresh parent Job on the IO dispatcher, so the purchase work runs off
        // the calling thread and is not tied to any other scope.
        CoroutineContext scopeContext = JobKt.Job((Job) null).plus(Dispatchers.getIO());
        if (scopeContext == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(scopeContext);
        ProcessPurchasesCoroutine processPurchases = new ProcessPurchasesCoroutine(this, purchaseList, null);
        CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        CoroutineStart coroutineStart = CoroutineStart.DEFAULT;
        if (emptyContext == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (coroutineStart == null) {
            Intrinsics.checkNotNullParameter(null, "start");
            throw null;
        }
        // Processing is started asynchronously, so this returns before the purchases are handled.
        processPurchases.launch(scope, emptyContext, coroutineStart);
    }

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult == null) {
            Intrinsics.checkNotNullParameter(null, "billingResult");
            throw null;
        }
        // The codes follow BillingResponseCode: 0 is OK, 1 is USER_CANCELED and 7 is
        // ITEM_ALREADY_OWNED. Every other code is treated as a failure.
        switch (billingResult.getResponseCode()) {
            case 0:
                // An OK result with a null or empty list does nothing and tells the listener
                // nothing.
                if (list != null && !list.isEmpty()) {
                    handlePurchases(list);
                    BillingListener billingListener = this.listener;
                    if (billingListener != null) {
                        // Only the first purchase is checked. The activity is told of a new
                        // purchase through onPurchasedWithDefaults, whichever product was bought.
                        Purchase purchase = list.get(0);
                        PrintBillingListener printListener = (PrintBillingListener) billingListener;
                        if (purchase == null) {
                            Intrinsics.checkNotNullParameter(null, "purchase");
                            throw null;
                        }
                        PrintActivity.onPurchasedWithDefaults(printListener.activity, false, 1);
                    }
                }
                return;
            // A user cancel is reported to the activity as a failure, with no reconnect.
            case 1:
                BillingListener billingListener2 = this.listener;
                if (billingListener2 != null) {
                    PrintActivity.onPurchaseFailed(((PrintBillingListener) billingListener2).activity);
                }
                return;
            // An already-owned item reaches onPurchased with true, whereas a new purchase is
            // reported with false.
            case 7:
                BillingListener billingListener3 = this.listener;
                if (billingListener3 != null) {
                    PrintActivity.onPurchased(((PrintBillingListener) billingListener3).activity, true);
                }
                return;
            default:
                BillingListener billingListener4 = this.listener;
                if (billingListener4 != null) {
                    PrintActivity.onPurchaseFailed(((PrintBillingListener) billingListener4).activity);
                }
                // Other errors also call a(), which connects again only when the client is not
                // ready.
                a();
                return;
        }
    }

    // Acknowledges new purchases and stores the purchased product ids.
    public final void handlePurchases(final List<Purchase> list) {
        // Collects, in list order and without duplicates, the product id of each purchase that is
        // not PENDING. Pending purchases are neither recorded nor acknowledged.
        Set linkedHashSet = new LinkedHashSet();
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                String productId = purchase.getSku();
                Intrinsics.checkNotNullExpressionValue(productId, "purchase.sku");
                linkedHashSet.add(productId);
                // Each unacknowledged purchase is acknowledged with its token.
                // NoOpAcknowledgeListener drops the result, so a failed acknowledgement goes
                // unnoticed here.
                if (!purchase.isAcknowledged()) {
                    BillingClient client = this.billingClient;
                    if (client != null) {
                        String purchaseToken = purchase.getPurchaseToken();
                        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                        final NoOpAcknowledgeListener noOpAcknowledgeListener = NoOpAcknowledgeListener.INSTANCE;
                        client.acknowledgePurchase(acknowledgeParams, noOpAcknowledgeListener);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                        throw null;
                    }
                }
            }
        }
        SharedPreferences preferences = App.Companion.getPreferences();
        // With no preferences, or no stored ids, an empty set is used. Without preferences,
        // nothing is written back either.
        Set productIds = preferences != null ? Extensions.readProductIds(preferences) : null;
        if (productIds == null) {
            productIds = new LinkedHashSet();
        }
        // The stored set only grows, because new ids are added to what was read. For example,
        // stored {a} and purchases {b} give {a, b}, which is written. Purchases {a} against stored
        // {a} write nothing.
        if (!Intrinsics.areEqual(linkedHashSet, productIds)) {
            productIds.addAll(linkedHashSet);
            preferences = App.Companion.getPreferences();
            if (preferences != null) {
                Extensions.putStringSet(preferences, "productIds", productIds);
            }
        }
    }

    public final boolean isDisconnected() {
        BillingClient client = this.billingClient;
        if (client != null) {
            // True while the client is not ready, which includes while a connection is still being
            // set up.
            return true ^ client.isReady();
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingClient");
        throw null;
    }

    // Queries the product details and hands them to the activity to start the purchase.
    public final void launchPurchaseFlow(final PrintActivity printActivity, final String str) {
        if (printActivity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        } else if (str != null) {
            BillingClient client = this.billingClient;
            if (client != null) {
                // The query asks for this one id, as an INAPP product.
                ArrayList arrayList = new ArrayList(CollectionsKt.listOf(str));

                final BillingManager billingManager = this;
                SkuDetailsResponseListener callback = new SkuDetailsResponseListener() {
                    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        Intrinsics.checkNotNullExpressionValue(billingResult, "billingResult");
                        // On OK with details, the first entry starts the purchase in the activity.
                        // Code -1 (SERVICE_DISCONNECTED) only reconnects and does not repeat the
                        // query. Any other result, including OK with an empty list, repeats the
                        // whole query at once with the same activity and id.
                        if (billingResult.getResponseCode() == 0 && !(list == null || list.isEmpty())) {
                            printActivity.launchPurchase(CollectionsKt.first(list));
                        } else if (billingResult.getResponseCode() == -1) {
                            retryConnection(billingManager);
                        } else {
                            billingManager.launchPurchaseFlow(printActivity, str);
                        }
                    }
                };
                client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(arrayList).setType(BillingClient.SkuType.INAPP).build(), callback);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "id");
            throw null;
        }
    }

    /**
     * Static helper through which the anonymous details callback calls a() on the captured
     * manager.
     */
    public static final void retryConnection(BillingManager billingManager) {
        billingManager.a();
    }

    /**
     * Static form that forwards to the instance handlePurchases.
     */
    public static final void handlePurchases(BillingManager billingManager, List list) {
        billingManager.handlePurchases(list);
    }

    /* The members under the names the billing library and the print screen call */

    /** The lost connection is started again, as a() does. */
    @Override
    public void onBillingServiceDisconnected() {
        a();
    }

    /**
     * Same as a(): connects only when the client is not ready.
     */
    public final void startConnection() {
        a();
    }

    /** See isDisconnected. */
    public final boolean isUnavailable() {
        return isDisconnected();
    }

    /** See launchPurchaseFlow: the product details reach the activity's launchPurchase. */
    public final void loadSkuDetails(PrintActivity printActivity, String id) {
        launchPurchaseFlow(printActivity, id);
    }

    public final BillingListener getPurchaseListener() {
        return this.listener;
    }

    public final void setPurchaseListener(BillingListener purchaseListener) {
        this.listener = purchaseListener;
    }

    /** What ProcessPurchasesCoroutine runs: see handlePurchases. */
    public final void acknowledgePurchases(List<Purchase> list) {
        handlePurchases(list);
    }
}
