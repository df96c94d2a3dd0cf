/*
 * Sends form-encoded POST requests to a base URL plus the path given at construction. Each call
 * adds the signature, the stored uid and the current time before the caller's fields, maps web
 * socket schemes to HTTP ones and enqueues the call on this instance's OkHttp client. An
 * ApiCallback then routes the outcome to the caller's callbacks. post$default lets callers leave
 * out any of the three arguments.
 */
package app.card;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import lib.common.core.base.ext.util.Extensions;
import prilerio.app.activities.App;

public final class HttpRequest {
    public HttpRequest(String path, String signature) {
        if (path == null) {
            Intrinsics.checkNotNullParameter(null, "path");
            throw null;
        } else if (signature != null) {
            this.path = path;
            this.signature = signature;
            // baseUrl is not final, so it can be changed after construction; each post reads it
            // when called.
            this.baseUrl = "https://www.cards-api.example/app";
            // Each HttpRequest builds its own OkHttpClient rather than sharing one.
            this.client = new OkHttpClient();
        } else {
            Intrinsics.checkNotNullParameter(null, "signature");
            throw null;
        }
    }

    /**
     * System property that points every request at another server, e.g. the API server stand-in
     * or a test's MockWebServer ("http://127.0.0.1:8080/app"). It is read at request time; when
     * it is unset the URL given at construction is used.
     */
    public static final String BASE_URL_PROPERTY = "prilerio.apiBaseUrl";

    public static String baseUrlFor(String givenUrl) {
        return System.getProperty(BASE_URL_PROPERTY, givenUrl);
    }

    public final String path;
    public final String signature;
    public String baseUrl;
    public final OkHttpClient client;

    public final void post(Map<String, String> data, Function1<? super Response, Unit> onResponse, Function0<Unit> onFailure) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("signature", this.signature);
        SharedPreferences preferences = App.INSTANCE.getPreferences();
        // The uid comes from shared preferences (made and stored first when missing) and is null
        // when no preferences exist.
        formBuilder.add("uid", preferences != null ? Extensions.uid() : null);
        // The date field is the epoch time in milliseconds at the moment of the call.
        formBuilder.add("date", String.valueOf(new Date().getTime()));
        if (data != null) {
            // FormBody.Builder appends, so a caller key that repeats a fixed one, such as
            // signature, is sent twice rather than replacing it.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        String url = HttpRequest.baseUrlFor(this.baseUrl) + this.path;
        Request.Builder requestBuilder = new Request.Builder();
        if (url == null) {
            throw new NullPointerException("url == null");
        }
        // web socket schemes are mapped to their HTTP equivalents
        String str;
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            str = "http:" + url.substring(3);
        } else if (!url.regionMatches(true, 0, "wss:", 0, 4)) {
            str = url;
        } else {
            str = "https:" + url.substring(4);
        }
        HttpUrl httpUrl = HttpUrl.parse(str);
        // HttpUrl.parse returns null for a string it cannot parse, and that is turned into an
        // exception before any request is sent.
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + str);
        }
        requestBuilder.url(httpUrl);
        requestBuilder.method("POST", formBuilder.build());
        Request request = requestBuilder.build();
        Call call = this.client.newCall(request);
        // ApiCallback receives the url before scheme mapping, and that url is what its error
        // events report.
        call.enqueue(new ApiCallback(onResponse, url, onFailure));
    }

    // each set bit of the mask replaces the matching argument with null
    public static void post$default(HttpRequest request, Map map, Function1 onResponse, Function0 onFailure, int mask) {
        // For example, mask 6 keeps the map but drops both callbacks, while mask 0 passes all
        // three through.
        request.post((mask & 1) != 0 ? null : map, (mask & 2) != 0 ? null : onResponse, (mask & 4) != 0 ? null : onFailure);
    }

    // The reporting code calls post and post$default under these names.
    public final void send(Map<String, String> data, Function1<? super Response, Unit> onResponse, Function0<Unit> onFailure) {
        this.post(data, onResponse, onFailure);
    }

    public static void send$default(HttpRequest request, Map map, Function1 onResponse, Function0 onFailure, int mask) {
        HttpRequest.post$default(request, map, onResponse, onFailure, mask);
    }
}
