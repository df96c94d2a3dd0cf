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

import e.a.b0;
import e.a.n0;
import e.a.u0;
import e.a.y0;

import i.a.a.a.p;
import i.a.a.a.q;
import i.a.a.a.s;
import i.a.a.a.t;
import i.a.a.a.u;
import i.a.a.a.v;
import i.a.a.a.w;
import i.a.a.a.x;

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

/**
 * Process-wide singleton obtained through Companion.getInstance. billingClient must be assigned
 * before any method that reads it, or that method fails through k.m.b.g_2.b.
 */
public final class BillingManager implements v, q {
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile so the unlocked read in getInstance never sees a half-constructed instance from
     * another thread.
     */
    public static volatile BillingManager instance;
    public i.a.a.a.d billingClient;
    public final Application application;
    public BillingListener listener;

    public interface BillingListener {
    }

    public static final class Companion {
        public Companion(k.m.b.e_2 marker) {
        }

        public final BillingManager getInstance(Application application) {
            if (application == null) {
                Intrinsics.checkNotNullParameter(null, "application");
                throw null;
            }
            // Double-checked locking: a cheap unlocked read, then a recheck under the Companion
            // lock so only one instance is ever created.
            BillingManager billingManager = BillingManager.instance;
            if (billingManager == null) {
                synchronized (this) {
                    BillingManager billingManager2 = BillingManager.instance;
                    if (billingManager2 == null) {
                        // The application passed on later calls is ignored once an instance
                        // exists.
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

    public BillingManager(Application application, k.m.b.e_2 marker) {
        this.application = application;
    }

    // Starts the billing service connection when the client is not ready yet.
    public final void a() {
        i.a.a.a.d client = this.billingClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        // Does nothing when the client already reports ready. A successful bind returns early
        // without calling a(s). Every other path reports its result there.
        if (!client.a()) {
            i.a.a.a.d currentClient = this.billingClient;
            if (currentClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
            i.a.a.a.l_2 clientImpl = (i.a.a.a.l_2) currentClient;
            s setupResult;
            if (clientImpl.a()) {
                i.a.a.b.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                setupResult = t.l;
            } else {
                // Per the log messages, state 1 means connecting and 3 means closed. Any other
                // value starts a new connection.
                int state = clientImpl.a;
                if (state == 1) {
                    i.a.a.b.a_2.b("BillingClient", "Client is already in the process of connecting to billing service.");
                    setupResult = t.d;
                } else if (state == 3) {
                    i.a.a.b.a_2.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    setupResult = t.m;
                } else {
                    // Marked 1 before binding so an overlapping call takes the "already
                    // connecting" branch. Every failure path below resets it to 0 so a later call
                    // can retry.
                    clientImpl.a = 1;
                    i.a.a.a.c broadcastManager = clientImpl.d;
                    i.a.a.a.c.b receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // receiver.b keeps the same receiver from being registered twice across
                    // repeated setups.
                    if (!receiver.b) {
                        context.registerReceiver(receiver.this$0.b, filter);
                        receiver.b = true;
                    }
                    i.a.a.b.a_2.a("BillingClient", "Starting in-app billing setup.");
                    clientImpl.i_3 = clientImpl.new c(this, null);
                    Intent intent2 = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent2.setPackage("com.android.vending");
                    List<ResolveInfo> queryIntentServices = clientImpl.e.getPackageManager().queryIntentServices(intent2, 0);
                    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                        // Only the first resolved service is considered. It must come from
                        // com.android.vending and have a non-null name.
                        ResolveInfo resolveInfo = queryIntentServices.get(0);
                        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String serviceName = resolveInfo.serviceInfo.name;
                            String message;
                            if ("com.android.vending".equals(packageName) && serviceName != null) {
                                ComponentName componentName = new ComponentName(packageName, serviceName);
                                Intent intent = new Intent(intent2);
                                intent.setComponent(componentName);
                                intent.putExtra("playBillingLibraryVersion", clientImpl.b);
                                // Flag 1 is Context.BIND_AUTO_CREATE.
                                if (clientImpl.e.bindService(intent, clientImpl.i_3, 1)) {
                                    i.a.a.b.a_2.a("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                message = "Connection to Billing service is blocked.";
                            } else {
                                message = "The device doesn't have valid Play Store.";
                            }
                            i.a.a.b.a_2.b("BillingClient", message);
                        }
                    }
                    // Reached by every path where binding did not succeed, including an empty
                    // query result or null serviceInfo.
                    clientImpl.a = 0;
                    i.a.a.b.a_2.a("BillingClient", "Billing service unavailable on device.");
                    setupResult = t.c;
                }
            }
            a(setupResult);
        }
    }

    // Handles the setup result and processes already owned in-app purchases.
    public void a(s billingResult) {
        if (billingResult == null) {
            Intrinsics.checkNotNullParameter(null, "billingResult");
            throw null;
        }
        // Any non-zero response code is only logged. Owned purchases are then not queried.
        if (billingResult.a != 0) {
            Log.i("BILLING", billingResult.b);
            return;
        }
        i.a.a.a.d client = this.billingClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        i.a.a.a.l_2 clientImpl = (i.a.a.a.l_2) client;
        u.a_2 purchasesResult;
        if (!clientImpl.a()) {
            purchasesResult = new u.a_2(t.m, null);
        } else if (TextUtils.isEmpty("inapp")) {
            i.a.a.b.a_2.b("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new u.a_2(t.f, null);
        } else {
            // Waits at most 5000 ms. A timeout or cancellation becomes t.n and any other exception
            // becomes t.i_3, so nothing propagates from this query.
            Future future = clientImpl.a(new p(clientImpl, "inapp"), 5000L, null);
            try {
                purchasesResult = (u.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                purchasesResult = new u.a_2(t.n, null);
            } catch (Exception e) {
                purchasesResult = new u.a_2(t.i_3, null);
            }
        }
        Intrinsics.checkNotNullExpressionValue(purchasesResult, "billingClient.queryPurchases(INAPP)");
        List<u> purchases = purchasesResult.a;
        // A null or empty purchase list ends processing here.
        if (purchases == null || purchases.size() <= 0) {
            return;
        }
        List<u> purchaseList = purchasesResult.a;
        Intrinsics.checkNotNullExpressionValue(purchaseList, "result.purchasesList");
        k.k.e_2 scopeContext = i.c.a.a.d.n.p.a((n0) null, 1, (Object) null).a(b0.b);
        if (scopeContext == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        // If the context has no n0.d element, one is added before the scope is built.
        e.a.a.g_2 scope = new e.a.a.g_2(scopeContext.a(n0.d) == null
                ? scopeContext.a(i.c.a.a.d.n.p.a((n0) null, 1, (Object) null)) : scopeContext);
        ProcessPurchasesCoroutine processPurchases = new ProcessPurchasesCoroutine(this, purchaseList, null);
        k.k.g_2 emptyContext = k.k.g_2.e;
        e.a.s coroutineStart = e.a.s.DEFAULT;
        if (emptyContext == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (coroutineStart == null) {
            Intrinsics.checkNotNullParameter(null, "start");
            throw null;
        }
        k.k.e_2 coroutineContext = e.a.l_2.a(scope, emptyContext);
        // coroutineStart is always DEFAULT here, so only the DEFAULT branch below ever runs.
        y0 coroutine = coroutineStart == e.a.s.LAZY ? new u0(coroutineContext, processPurchases) : new y0(coroutineContext, true);
        coroutine.a(coroutine.g.a(n0.d));
        switch (coroutineStart) {
            case DEFAULT:
                // Processing is started asynchronously, so a(s) returns before the purchases are
                // handled.
                i.c.a.a.d.n.p.b(processPurchases, coroutine, coroutine);
                return;
            case ATOMIC: {
                k.k.c continuation = i.c.a.a.d.n.p.a(i.c.a.a.d.n.p.a(processPurchases, coroutine, coroutine));
                Unit unit = Unit.INSTANCE;
                k.e_2.a_2 resultCompanion = k.e_2.e;
                continuation.a(unit);
                return;
            }
            case UNDISPATCHED: {
                i.c.a.a.d.n.p.b(coroutine);
                Object outcome;
                undispatched: {
                    try {
                        k.k.e_2 undispatchedContext = coroutine.a();
                        Object oldThreadState = e.a.a.b.b(undispatchedContext, null);
                        try {
                            k.m.b.l_2.a(processPurchases, 2);
                            outcome = processPurchases.a((Object) coroutine, (Object) coroutine);
                        } finally {
                            e.a.a.b.a(undispatchedContext, oldThreadState);
                        }
                    } catch (Throwable error) {
                        k.e_2.a_2 resultCompanion = k.e_2.e;
                        outcome = i.c.a.a.d.n.p.a(error);
                        break undispatched;
                    }
                    if (outcome == k.k.h.a_2.COROUTINE_SUSPENDED) {
                        break;
                    }
                    k.e_2.a_2 resultCompanion = k.e_2.e;
                }
                coroutine.a(outcome);
                break;
            }
            case LAZY:
                break;
            default:
                throw new k.c();
        }
    }

    /**
     * Purchase update handler. Play Billing codes: 0 is success, 1 is user cancelled, 7 is item
     * already owned. Anything else fails and reconnects.
     */
    public void a(s billingResult, List<u> list) {
        if (billingResult == null) {
            Intrinsics.checkNotNullParameter(null, "billingResult");
            throw null;
        }
        switch (billingResult.a) {
            case 0:
                // A success code with a null or empty list notifies nobody.
                if (list != null && !list.isEmpty()) {
                    handlePurchases(list);
                    BillingListener billingListener = this.listener;
                    if (billingListener != null) {
                        // The first purchase is only null-checked and is not passed to the
                        // activity.
                        u purchase = list.get(0);
                        // The listener is assumed to be a PrintBillingListener. Any other
                        // implementation throws ClassCastException here.
                        PrintBillingListener printListener = (PrintBillingListener) billingListener;
                        if (purchase == null) {
                            Intrinsics.checkNotNullParameter(null, "purchase");
                            throw null;
                        }
                        PrintActivity.onPurchasedWithDefaults(printListener.activity, false, 1);
                    }
                }
                return;
            case 1:
                BillingListener billingListener2 = this.listener;
                if (billingListener2 != null) {
                    PrintActivity.onPurchaseFailed(((PrintBillingListener) billingListener2).activity);
                }
                return;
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
                // Unlisted codes also trigger a reconnect attempt through a().
                a();
                return;
        }
    }

    // Acknowledges new purchases and stores the purchased product ids.
    public final void handlePurchases(final List<u> list) {
        Set linkedHashSet = new LinkedHashSet();
        for (u purchase : list) {
            // Entries with purchaseState 4 are neither recorded nor acknowledged. A missing field
            // counts as 1.
            if (purchase.c.optInt("purchaseState", 1) != 4) {
                String productId = purchase.c.optString("productId");
                Intrinsics.checkNotNullExpressionValue(productId, "purchase.sku");
                linkedHashSet.add(productId);
                // A missing "acknowledged" field counts as true, so such purchases are not
                // acknowledged.
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    i.a.a.a.d client = this.billingClient;
                    if (client != null) {
                        String purchaseToken = purchase.a();
                        i.a.a.a.a_2 acknowledgeParams = new i.a.a.a.a_2(null);
                        acknowledgeParams.a = null;
                        acknowledgeParams.b = purchaseToken;
                        // The acknowledgement result is discarded, so failed acknowledgements are
                        // not retried here.
                        final NoOpAcknowledgeListener noOpAcknowledgeListener = NoOpAcknowledgeListener.INSTANCE;
                        i.a.a.a.l_2 clientImpl = (i.a.a.a.l_2) client;
                        if (!clientImpl.a()) {
                            noOpAcknowledgeListener.a(t.m);
                        } else if (TextUtils.isEmpty(acknowledgeParams.a())) {
                            i.a.a.b.a_2.b("BillingClient", "Please provide a valid purchase token.");
                            noOpAcknowledgeListener.a(t.h);
                        } else if (!clientImpl.n) {
                            noOpAcknowledgeListener.a(t.b);
                        } else if (clientImpl.a(new i.a.a.a.j_2(clientImpl, acknowledgeParams, noOpAcknowledgeListener), 30000L, new i.a.a.a.k_2(noOpAcknowledgeListener)) == null) {
                            noOpAcknowledgeListener.a(clientImpl.b());
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                        throw null;
                    }
                }
            }
        }
        SharedPreferences preferences = App.Companion.getPreferences();
        // With no preferences, an empty set is used and nothing is saved afterwards.
        Set productIds = preferences != null ? i.c.a.a.d.n.p.a(preferences) : null;
        if (productIds == null) {
            productIds = new LinkedHashSet();
        }
        // Stored ids are only ever added to, never removed. Example: stored {a} and found {b}
        // saves {a, b}. Stored {a, b} and found {a} rewrites {a, b} unchanged.
        if (!Intrinsics.areEqual(linkedHashSet, productIds)) {
            productIds.addAll(linkedHashSet);
            preferences = App.Companion.getPreferences();
            if (preferences != null) {
                i.c.a.a.d.n.p.a(preferences, "productIds", productIds);
            }
        }
    }

    /**
     * Inverse of client.a(). Fails if billingClient was never set.
     */
    public final boolean isDisconnected() {
        i.a.a.a.d client = this.billingClient;
        if (client != null) {
            return true ^ client.a();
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
            i.a.a.a.d client = this.billingClient;
            if (client != null) {
                // The query always carries exactly one product id.
                ArrayList arrayList = new ArrayList(i.c.a.a.d.n.p.d((Object) str));

                final BillingManager billingManager = this;
                x callback = new x() {
                    public final void a(s billingResult, List<w> list) {
                        Intrinsics.checkNotNullExpressionValue(billingResult, "billingResult");
                        // A success code with at least one product detail hands the list to the
                        // activity.
                        if (billingResult.a == 0 && !(list == null || list.isEmpty())) {
                            printActivity.launchPurchase(CollectionsKt.first(list));
                        } else if (billingResult.a == -1) {
                            // Code -1 (service disconnected) reconnects but does not re-run the
                            // query.
                            retryConnection(billingManager);
                        } else {
                            // Every other result, including success with an empty list, repeats
                            // the whole query with the same id.
                            billingManager.launchPurchaseFlow(printActivity, str);
                        }
                    }
                };
                i.a.a.a.l_2 clientImpl = (i.a.a.a.l_2) client;
                if (!clientImpl.a()) {
                    callback.a(t.m, null);
                } else if (TextUtils.isEmpty("inapp")) {
                    i.a.a.b.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    callback.a(t.f, null);
                } else if (clientImpl.a(new i.a.a.a.f(clientImpl, "inapp", arrayList, callback), 30000L, new i.a.a.a.g_2(callback)) == null) {
                    callback.a(clientImpl.b(), null);
                }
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
     * Static helpers used by the anonymous details callback.
     */
    public static final void retryConnection(BillingManager billingManager) {
        billingManager.a();
    }

    public static final void handlePurchases(BillingManager billingManager, List list) {
        billingManager.handlePurchases(list);
    }
}
