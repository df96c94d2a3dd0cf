/*
 * Tests that usage events reach a local MockWebServer. Each test points HttpRequest's base URL
 * property at the server, resets AnalyticsLogger's static session flag and failed-request queue,
 * launches screens, then polls until the expected requests arrive. The dispatcher records every
 * request and answers with the code in answer; tests set it to 500 to exercise error logging and
 * the retry queue. Request bodies are read as form fields by parsing them as a URL query.
 */
package prilerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ResourceIds;
import app.analytics.AnalyticsLogger;
import app.card.Card;
import app.card.HttpRequest;
import app.ui.ElapsedTimer;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import prilerio.app.activities.App;
import prilerio.app.activities.MainActivity;

/** Usage reporting (job 20): the events reach the API server; failed ones are retried. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the server's dispatcher thread and read on the test thread, so every access locks
     * on the list itself.
     */
    private final List<RecordedRequest> received = new ArrayList<>();
    /**
     * volatile so that the dispatcher thread sees a new code as soon as the test thread sets it.
     */
    private volatile int answer = 200;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (received) {
                    received.add(request);
                }
                return new MockResponse().setResponseCode(answer);
            }
        });
        server.start();
        // Every path is posted under /app, which is why requestsTo and errorFor prefix the paths
        // they look for.
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.url("/app").toString());
        // Statics outlive the app between tests: start each test as a new process would.
        AnalyticsLogger.sessionSent = false;
        AnalyticsLogger.failedRequests.clear();
    }

    @After
    public void stopServer() throws Exception {
        // Clears the property so later tests do not send requests to a server that has been shut
        // down.
        System.clearProperty(HttpRequest.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private static MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers window focus after setup, so work that depends on focus runs as it would on a
        // device.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /**
     * Polls for up to 5000 ms of real time. Each round idles the main looper, so callbacks posted
     * from the HTTP threads run, then sleeps 10 ms. The test ends with "timed out" if the
     * condition never becomes true.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private List<RecordedRequest> requestsTo(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        // The list is copied under the lock, so callers can iterate it while the server keeps
        // adding requests.
        synchronized (received) {
            for (RecordedRequest request : received) {
                if (request.getPath().equals("/app" + path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private static HttpUrl fields(RecordedRequest request) {
        // The body is cloned so reading it does not drain the recorded buffer. Prefixing a dummy
        // URL turns the form body into a query, so a body of uid=x&nOfSessions=1 yields "1" for
        // nOfSessions.
        return HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8());
    }

    @Test
    public void firstLaunchPostsOneSessionWithTheStoredUid() throws Exception {
        MainActivity main = launch();
        await(() -> requestsTo("/session").size() == 1);
        HttpUrl session = fields(requestsTo("/session").get(0));
        String uid = App.preferences().getString("uid", null);
        assertNotNull(uid);
        assertEquals(uid, session.queryParameter("uid"));
        assertEquals(AnalyticsLogger.sessionTag, session.queryParameter("sessionTag"));
        assertEquals("1", session.queryParameter("nOfSessions"));

        // Focus again, and a second launch in the same process: no second session.
        main.onWindowFocusChanged(true);
        launch();
        Thread.sleep(300);
        assertEquals(1, requestsTo("/session").size());
    }

    @Test
    public void choosingACardPostsItWithTheSessionTag() throws Exception {
        App.preferences().edit().putBoolean("hueTutorial", true).commit();
        MainActivity main = launch();
        RecyclerView list = main.findViewById(ResourceIds.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.cardView).performClick();

        await(() -> requestsTo("/card").size() == 1);
        HttpUrl card = fields(requestsTo("/card").get(0));
        assertEquals(App.preferences().getString("cardId", null), card.queryParameter("cardId"));
        assertEquals(AnalyticsLogger.sessionTag, card.queryParameter("sessionTag"));
        assertEquals(App.preferences().getString("uid", null), card.queryParameter("uid"));
    }

    @Test
    public void anExportPostsTheFileAction() throws Exception {
        Card card = ExportTest.chooseFirstCard();
        // The sku is already in productIds, so sharing seven cards goes ahead without the
        // free-limit dialog.
        App.preferences().edit().putStringSet("productIds", Collections.singleton(card.getSku())).commit();
        ExportTest.tap(ExportTest.openPrint(card, ExportTest.GUESTS), R.id.share);

        await(() -> requestsTo("/file").size() == 1);
        HttpUrl file = fields(requestsTo("/file").get(0));
        assertEquals("share", file.queryParameter("action"));
        assertEquals(AnalyticsLogger.sessionTag, file.queryParameter("sessionTag"));
    }

    @Test
    public void anErrorAnswerIsLoggedAsRequestError() throws Exception {
        answer = 500;
        launch();
        FirebaseAnalytics analytics = App.INSTANCE.getTracker().analytics;
        await(() -> errorFor("/session", analytics) != null);
        assertEquals(500, errorFor("/session", analytics).getInt("errorCode"));
    }

    /**
     * Returns the params of the first requestError event whose url is the full server URL for the
     * path, or null if there is none, which await keeps polling on.
     */
    private Bundle errorFor(String path, FirebaseAnalytics analytics) {
        for (FirebaseAnalytics.Event event : analytics.getEvents()) {
            if (event.name.equals("requestError")
                    && event.params.getString("url").equals(server.url("/app" + path).toString())) {
                return event.params;
            }
        }
        return null;
    }

    @Test
    public void aFailedPostIsSentAgainOnTheRetryCountsThenDropped() throws Exception {
        answer = 500;
        launch();
        await(() -> AnalyticsLogger.failedRequests.size() == 1);
        assertEquals("/session", AnalyticsLogger.failedRequests.get(0).name);

        // The retry pass runs every 6 s; each pass is one attempt count.
        List<Integer> counts = Arrays.asList(1, 2, 4, 6, 10, 20, 30, 50, 70, 90);
        for (int pass = 1; pass <= 91; pass++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
            if (counts.contains(pass)) {
                int expected = 2 + counts.indexOf(pass);
                await(() -> requestsTo("/session").size() >= expected);
                assertEquals("requests after pass " + pass, expected, requestsTo("/session").size());
                assertEquals(1, AnalyticsLogger.failedRequests.size());
            }
        }
        assertTrue(AnalyticsLogger.failedRequests.isEmpty());
        // Once dropped, the entry is not retried: after 300 ms there are still eleven requests.
        Thread.sleep(300);
        assertEquals(11, requestsTo("/session").size());

        // An entry answered with 200 on its retry leaves the queue.
        answer = 200;
        // Queued directly to test the success path: with a 200 answer, the next 6 s pass sends it
        // once and empties the queue.
        AnalyticsLogger.reporter.queueFailedRequest("/feedback", AnalyticsLogger.signature, new HashMap<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        await(() -> AnalyticsLogger.failedRequests.isEmpty());
        assertEquals(1, requestsTo("/feedback").size());
    }

    @Test
    public void timerCountsOnlyTheRunningSpans() {
        ElapsedTimer timer = new ElapsedTimer();
        // Backdating startTime by 5000 ms stands for five seconds of running time. Dividing by
        // 1000 ignores the few milliseconds the test itself takes.
        timer.startTime = new Date(System.currentTimeMillis() - 5000);
        timer.pause();
        assertEquals(5, timer.elapsedMillis / 1000);
        // Time between the pause and the restart is not counted.
        timer.restart();
        assertEquals("5", timer.elapsedSeconds());
        // A second 3 s span is added to the first 5 s, giving "8". The gap while paused is not
        // counted.
        timer.startTime = new Date(System.currentTimeMillis() - 3000);
        timer.pause();
        timer.restart();
        assertEquals("8", timer.elapsedSeconds());
    }
}
