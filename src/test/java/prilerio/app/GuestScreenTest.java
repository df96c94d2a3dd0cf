/*
 * Drives the guest-list screen under Robolectric, starting each test from the intent that tapping
 * the first card produces. Tests build the activity, type into its input, fire the checkmark menu
 * item and advance the main looper with idle so that posted and delayed work runs. They then
 * inspect the started intent, the shared preferences or the text on screen. Network tests point
 * HttpRequest at a MockWebServer through a system property, which clearServer removes after each
 * test. The last test calls SeatingPlanner.Arranger.arrange directly, with no screen involved.
 */
package prilerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ResourceIds;
import app.analytics.AnalyticsLogger;
import app.card.HttpRequest;
import app.ui.SeatingPlanner;
import kotlin.Pair;
import lib.common.core.base.ext.util.Extensions;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prilerio.app.activities.App;
import prilerio.app.activities.GuestActivity;
import prilerio.app.activities.PrintActivity;

@RunWith(RobolectricTestRunner.class)
public class GuestScreenTest {
    private Intent guestIntent;

    /**
     * Runs before each test: it checks that the card tap leads to GuestActivity and resets the
     * static AnalyticsLogger.wasRestored flag so that every test starts with it false.
     */
    @Before
    public void chooseCard() {
        guestIntent = ExportTest.tapFirstCard();
        assertEquals(GuestActivity.class.getName(), guestIntent.getComponent().getClassName());
        AnalyticsLogger.wasRestored = false;
    }

    /**
     * Runs after each test so that a later test does not inherit the server address set here.
     */
    @After
    public void clearServer() {
        System.clearProperty(HttpRequest.BASE_URL_PROPERTY);
    }

    private static SharedPreferences prefs() {
        return App.preferences();
    }

    /**
     * Advances the main looper's clock by ms and runs everything due by then, so delayed UI work
     * such as tips and snackbars happens at a known point.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static EditText input(GuestActivity guest) {
        return guest.findViewById(ResourceIds.guestInput);
    }

    /**
     * Sends the menu item through the shadow, so the activity's own menu handler runs as it would
     * for a tap.
     */
    private static void tapCheckmark(GuestActivity guest) {
        shadowOf(guest).clickMenuItem(R.id.checkmark);
    }

    /** Whether a view under root shows the text (the snackbars and tips are added to the views). */
    private static boolean shows(View root, String text) {
        // Depth-first search: a matching TextView answers with isShown, which is false if it or
        // any ancestor is hidden. A hidden match returns false here and the loop goes on to later
        // siblings, so one visible match anywhere is enough.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits for an answer that arrives on OkHttp's thread to reach the screen. */
    private static boolean awaitText(GuestActivity guest, int resId) throws InterruptedException {
        // Polls up to 250 times. Each round idles the looper for 10 ms of fake time, which runs a
        // callback already posted to the main thread, then sleeps 20 ms of real time so OkHttp's
        // thread can deliver its answer. That is about 5 s of real waiting before giving up.
        for (int i = 0; i < 250; i++) {
            idle(10);
            if (shows(guest.getWindow().getDecorView(), guest.getString(resId))) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Builds a fresh screen and submits text in one step; it returns the next started activity's
     * intent, or null if none started.
     */
    private Intent submit(String text) {
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class, guestIntent).setup().get();
        input(guest).setText(text);
        tapCheckmark(guest);
        idle(100);
        return shadowOf(guest).getNextStartedActivity();
    }

    @Test
    public void typedGuestsReachThePrintScreenWithTheCard() {
        // Window focus is given so that the screen stores the card image snapshot under "image",
        // which the print screen reads later.
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class, guestIntent).setup()
                .windowFocusChanged(true).get();
        assertNotNull(guest.findViewById(ResourceIds.img).getBackground());
        assertNotNull(prefs().getString("image", null));
        // Two "name, table" lines must pass unchanged into the "guests" extra of the print intent.
        input(guest).setText("Bob Ray, 2\nAnn Lee, 1");
        tapCheckmark(guest);
        idle(100);
        Intent print = shadowOf(guest).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("Bob Ray, 2\nAnn Lee, 1", print.getStringExtra("guests"));
        assertEquals(guestIntent.getParcelableExtra("card"), print.getParcelableExtra("card"));
        // The print screen crops the card image snapshot that the focused guest screen stored.
        PrintActivity printScreen = Robolectric.buildActivity(PrintActivity.class, print).setup().get();
        idle(10);
        RecyclerView preview = printScreen.findViewById(ResourceIds.previewRecycler);
        // The first card view tagged "card" in the first preview item shows Ann Lee, even though
        // Ann was typed second. Upper-casing the shown text makes the check ignore letter case.
        View card = Extensions.findTaggedViews(
                (ViewGroup) preview.findViewHolderForAdapterPosition(0).itemView, "card").get(0);
        assertEquals("ANN LEE", ((TextView) card.findViewById(ResourceIds.firstLine)).getText()
                .toString().toUpperCase());
    }

    @Test
    public void blankInputGivesTheDefaultGuests() {
        // Input of only spaces and newlines counts as blank and is replaced by the default_guests
        // string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_guests),
                submit("  \n ").getStringExtra("guests"));
    }

    @Test
    public void theTextSurvivesAPauseAndBackReportsAChange() throws Exception {
        ActivityController<GuestActivity> controller =
                Robolectric.buildActivity(GuestActivity.class, guestIntent).setup();
        input(controller.get()).setText("Ann Lee, 1");
        // Taking the screen through pause, stop and destroy stores the typed text under "guests",
        // and a new screen reads it back into the input.
        controller.pause().stop().destroy();
        assertEquals("Ann Lee, 1", prefs().getString("guests", null));
        GuestActivity again = Robolectric.buildActivity(GuestActivity.class, guestIntent).setup().get();
        assertEquals("Ann Lee, 1", input(again).getText().toString());

        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.url("/app").toString());
        input(again).setText("Cid Moe, 2\nDee Ray, 3");
        // Back after a change finishes the screen and posts the guests to the server. The loop
        // skips requests to other paths; if takeRequest times out it returns null, and getPath
        // then throws and fails the test.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!"/app/guests".equals(request.getPath()));
        // The two typed lines give nOfGuests=2 in the form body.
        assertTrue(request.getBody().readUtf8().contains("nOfGuests=2"));
        server.shutdown();
    }

    @Test
    public void codesAreCheckedWithTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server answers in queue order: the first code check gets 404 and the second gets
        // 219.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(219));
        server.start();
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.url("/app").toString());
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class, guestIntent).setup().get();
        input(guest).setText("$ABCDEFGHIJKLM");
        tapCheckmark(guest);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/app/code", request.getPath());
        // The form body encodes the dollar sign as %24.
        assertTrue(request.getBody().readUtf8().contains("code=%24ABCDEFGHIJKLM"));
        assertTrue(awaitText(guest, R.string.invalid_code));
        // A rejected code shows invalid_code and leaves reviewMode off.
        assertFalse(prefs().getBoolean("reviewMode", false));

        input(guest).setText("$ABCDEFGHIJKLN");
        tapCheckmark(guest);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        assertTrue(awaitText(guest, R.string.code_applied));
        // An accepted code shows code_applied and empties the input.
        assertEquals("", input(guest).getText().toString());
        server.shutdown();

        // With the server shut down, the third check fails to connect: the screen shows
        // codes_unavailable, turns reviewMode on and starts no other screen.
        input(guest).setText("$ABCDEFGHIJKLM");
        tapCheckmark(guest);
        assertTrue(awaitText(guest, R.string.codes_unavailable));
        assertTrue(prefs().getBoolean("reviewMode", false));
        assertNull(shadowOf(guest).getNextStartedActivity());
    }

    @Test
    public void consumClearsPurchasesAndSettings() {
        // These settings are seeded for the command to reset; commit writes them before the
        // activity is built.
        prefs().edit().putStringSet("productIds", Collections.singleton("card_sku"))
                .putString("cardOrder", "table").putBoolean("tableNumbers", true)
                .putInt("orderSeed", 3).commit();
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class, guestIntent).setup().get();
        // This typed command shows the spinner and resets the settings before any idle, so the
        // reset runs inside the checkmark handler.
        input(guest).setText("consum!?");
        tapCheckmark(guest);
        assertEquals(View.VISIBLE, guest.findViewById(ResourceIds.spinner).getVisibility());
        assertTrue(prefs().getStringSet("productIds", null).isEmpty());
        assertNull(prefs().getString("cardOrder", null));
        assertNull(prefs().getString("card", null));
        // tableNumbers and hueTutorial are read with a default of true yet come back false, so
        // they are stored as false, not removed; orderSeed is stored as -1.
        assertFalse(prefs().getBoolean("tableNumbers", true));
        assertFalse(prefs().getBoolean("hueTutorial", true));
        assertEquals(-1, prefs().getInt("orderSeed", 0));
        // After 400 ms the input is emptied, the spinner is hidden, and no other screen has
        // started.
        idle(400);
        assertEquals("", input(guest).getText().toString());
        assertEquals(View.INVISIBLE, guest.findViewById(ResourceIds.spinner).getVisibility());
        assertNull(shadowOf(guest).getNextStartedActivity());
    }

    @Test
    public void theInfoBadgeShowsWithTextAndOpensTheGuide() {
        GuestActivity empty = Robolectric.buildActivity(GuestActivity.class, guestIntent).setup().get();
        // With no stored guests, the info badge stays invisible.
        assertEquals(View.INVISIBLE, empty.findViewById(ResourceIds.guestInfoBadge).getVisibility());
        // The guest text is stored before the second screen is built, so that screen starts with
        // text and shows the badge.
        prefs().edit().putString("guests", "Ann Lee, 1").commit();
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class, guestIntent).setup().get();
        View badge = guest.findViewById(ResourceIds.guestInfoBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertTrue(shows(guide.getWindow().getDecorView(), guest.getString(R.string.user_guide_text)));
        // The guide's text is laid out with room for several of its lines.
        idle(10);
        TextView text = guide.findViewById(R.id.userGuideText);
        // The guide text's parent must be taller than four line heights once layout has run.
        assertTrue(((View) text.getParent()).getHeight() > 4 * text.getLineHeight());
    }

    @Test
    public void theGuestTipShowsBackFromPrintUntilTyping() {
        ActivityController<GuestActivity> controller =
                Robolectric.buildActivity(GuestActivity.class, guestIntent).setup();
        GuestActivity guest = controller.get();
        // Tapping with an empty input still starts the print screen, since blank input becomes the
        // default guests.
        tapCheckmark(guest);
        idle(100);
        assertNotNull(shadowOf(guest).getNextStartedActivity());
        // Pause, stop, restart and resume stand for coming back from the print screen.
        controller.pause().stop().restart().resume();
        // The tip is checked only after 4100 ms of looper time.
        idle(4100);
        View root = guest.findViewById(ResourceIds.guestRoot);
        String tip = guest.getString(R.string.guest_tooltip);
        assertTrue(shows(root, tip));
        // Typing a single character hides the tip within 10 ms.
        input(guest).setText("A");
        idle(10);
        assertFalse(shows(root, tip));
    }

    @Test
    public void arrangeSplitsSortsAndPairsTables() {
        String guests = "Dee, B\nAnn, a\n\nCid, A\nBob_Lee, c\nEve=Li";
        // With "name" and a first argument of 2, the blank line is dropped, the underscore becomes
        // a newline and the "=" becomes a no-break space. The five entries, sorted by name, fall
        // into groups of two, and the lists [1, 2] and [3] follow the groups.
        Pair<List<List<Object>>, Boolean> byName = SeatingPlanner.Arranger.arrange(2, guests, "name", true, 0);
        assertEquals("[[[Ann, a], [Bob\nLee, c]], [[Cid, A], [Dee, B]], [[Eve\u00A0Li]], [1, 2], [3]]",
                byName.getFirst().toString());
        // The second value is false here and true for the single-table case further down.
        assertFalse(byName.getSecond());
        // Without a table an entry sorts first; upper case sorts before lower case.
        Pair<List<List<Object>>, Boolean> byTable = SeatingPlanner.Arranger.arrange(5, guests, "table", false, 0);
        assertEquals("[[[Eve\u00A0Li], [Cid, A], [Dee, B], [Ann, a], [Bob\nLee, c]]]",
                byTable.getFirst().toString());
        // Attendees keep the first guests only; a single table forms no pairs.
        Pair<List<List<Object>>, Boolean> two = SeatingPlanner.Arranger.arrange(6, guests, "name", true, 2);
        // With a limit of 2 the result keeps Ann and Bob, the first two by name, not Dee and Ann,
        // the first two typed, so the cut comes after sorting.
        assertEquals("[[[Ann, a], [Bob\nLee, c]], [1, 2]]", two.getFirst().toString());
        Pair<List<List<Object>>, Boolean> one = SeatingPlanner.Arranger.arrange(6, "Ann, 1\nBob, 1", "name", true, 0);
        assertEquals("[[[Ann, 1], [Bob, 1]]]", one.getFirst().toString());
        assertTrue(one.getSecond());
    }
}
