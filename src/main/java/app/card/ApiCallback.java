/*
 * Takes the outcome of an asynchronous OkHttp call and passes it on. A transport failure goes to
 * the optional onFailure callback, and every response goes to the optional onResponse callback,
 * whatever its status. After that, a response outside 200 to 299 is also logged as a requestError
 * analytics event with the request path and status code, when the app tracker and its Firebase
 * instance exist. OkHttp calls both methods on a background thread, not the UI thread.
 */
package app.card;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

import app.analytics.AnalyticsTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import prilerio.app.activities.App;

public final class ApiCallback implements Callback {
    public final Function1<? super Response, Unit> onResponse;
    public final String path;
    public final Function0<Unit> onFailure;

    @Override
    public void onFailure(Call call, IOException iOException) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (iOException != null) {
            Function0<Unit> onFailure = this.onFailure;
            if (onFailure != null) {
                // The exception is not passed on; the callback only learns that the call failed.
                onFailure.invoke();
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "e");
            throw null;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (response != null) {
            Function1<? super Response, Unit> onResponse = this.onResponse;
            if (onResponse != null) {
                // onResponse runs before the status check, so callers also get error responses and
                // must check the code themselves.
                onResponse.invoke(response);
            }
            // The handlers read only the status, so the body and connection are released here.
            response.close();
            int code = response.code();
            // For example, 204 returns here without logging, while 404 or 500 goes on to the
            // analytics event.
            if (200 <= code && 299 >= code) {
                return;
            }
            AnalyticsTracker tracker = App.INSTANCE.getTracker();
            if (tracker != null) {
                String path = this.path;
                int errorCode = response.code();
                if (path != null) {
                    Bundle bundle = new Bundle();
                    // The version code is a fixed literal sent with every error event.
                    bundle.putInt("versionCode", 54);
                    bundle.putString("url", path);
                    bundle.putInt("errorCode", errorCode);
                    FirebaseAnalytics analytics = tracker.analytics;
                    if (analytics != null) {
                        analytics.logEvent("requestError", bundle);
                    }
                } else {
                    Intrinsics.checkNotNullParameter(null, "path");
                    throw null;
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        }
    }

    public ApiCallback(Function1<? super Response, Unit> onResponse, String path, Function0<Unit> onFailure) {
        this.onResponse = onResponse;
        this.path = path;
        this.onFailure = onFailure;
    }
}
