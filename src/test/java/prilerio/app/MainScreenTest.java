/*
 * Tests the launcher activity under Robolectric: the card list, the hue tutorial, card selection,
 * the restore menu item, handling of shared text and the rating drawer. Before each test a
 * MockWebServer starts with a dispatcher that answers every request with an empty 200 response,
 * and its URL goes into the HttpRequest base-URL property so the screen's network calls reach it
 * and can be inspected. Tests seed the default SharedPreferences with commit before launching so
 * onCreate sees the values. They drive the lifecycle through ActivityController and advance the
 * main looper with idle so that delayed animations and snackbars run.
 */
package prilerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ResourceIds;
import app.card.Card;
import app.card.HttpRequest;
import lib.common.core.base.ext.util.Extensions;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import prilerio.app.activities.GuestActivity;
import prilerio.app.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen (jobs 1 to 7), each test from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // A dispatcher that answers every request means tests need not queue one response for each
        // call the screen makes.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
        server.start();
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.url("/app").toString());
    }

    @After
    public void stopServer() throws Exception {
        // The property is cleared before shutdown so nothing later is pointed at a stopped server.
        System.clearProperty(HttpRequest.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible; a null
        // intent stands for a plain launch.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Launches past the tutorial, straight to the card list. */
    private static ActivityController<MainActivity> launchList() {
        // Marks the tutorial as done; as the tutorial test shows, the list gets no adapter until
        // the tutorial is finished.
        prefs().edit().putBoolean("hueTutorial", true).commit();
        return launch(null);
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(ResourceIds.recyclerView);
    }

    /** A drag of the slider by the user, ending at progress. */
    private static void drag(SeekBar bar, int progress) {
        // Calls the listener by hand in the order a real touch produces: start, change with
        // fromUser true, then stop. setProgress on its own reports a change with fromUser false,
        // so the listener sees that call as well as the explicit one.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    private static String snackbarText(MainActivity activity) {
        // Idles 100 ms so a posted snackbar is attached, then searches the whole decor view for
        // the snackbar text id; it returns null when no snackbar is shown.
        idle(100);
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static Menu optionsMenu(MainActivity activity) {
        // Idles first so that pending main-thread work runs before the toolbar's menu is read.
        idle(100);
        return ((Toolbar) activity.findViewById(ResourceIds.toolbar)).getMenu();
    }

    @Test
    public void listShowsTheCatalogueInTheStoredOrder() {
        int count = Extensions.loadCards().size();
        // With orderSeed 1 and nOfCards equal to the catalogue size, the list shows the catalogue
        // rotated by one. Child i shows card (i + 1) % count; with 10 cards, child 9 shows card 0.
        prefs().edit().putInt("orderSeed", 1).putInt("nOfCards", count).commit();
        MainActivity activity = launchList().get();
        List<Card> catalogue = Extensions.loadCards();
        RecyclerView list = list(activity);
        assertEquals(count, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            Card card = catalogue.get((i + 1) % count);
            // Each item's edit badge carries its card's id as its tag.
            assertEquals(card.id, item.findViewById(R.id.editBadge).getTag());
            String name = activity.getString(card.getResource()[0]);
            assertTrue(((TextView) item.findViewById(R.id.firstLine)).getText().toString().equalsIgnoreCase(name));
            assertNotNull(item.findViewById(R.id.front).getBackground());
            assertEquals(card.hue, ((SeekBar) item.findViewById(R.id.seekBar)).getProgress());
        }
        // Showing the list leaves the stored seed unchanged.
        assertEquals(1, prefs().getInt("orderSeed", -1));
    }

    @Test
    public void firstLaunchShowsTheTutorialUntilItsButtonIsTapped() {
        MainActivity activity = launch(null).get();
        View container = activity.findViewById(ResourceIds.hueSliderTutorialContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        // While the tutorial is visible, the list has no adapter.
        assertNull(list(activity).getAdapter());
        ViewGroup holder = activity.findViewById(ResourceIds.hueTutorialCard);
        SeekBar bar = holder.findViewById(R.id.seekBar);
        assertEquals(0, bar.getProgress());
        // Without any touch, the tutorial slider moves from 0 to 180 within 4000 ms of looper
        // time.
        idle(4000);
        assertEquals(180, bar.getProgress());

        Button button = activity.findViewById(ResourceIds.hueTutorialButton);
        // The button stays transparent until the user drags; 200 ms after a drag to 90 it is fully
        // opaque.
        assertEquals(0f, button.getAlpha(), 0f);
        drag(bar, 90);
        idle(200);
        assertEquals(1f, button.getAlpha(), 0f);
        button.performClick();
        // The tap sets the adapter at once; the container is gone after 800 ms and the tutorial
        // flag is saved.
        assertNotNull(list(activity).getAdapter());
        idle(800);
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(prefs().getBoolean("hueTutorial", false));
    }

    @Test
    public void dragRecoloursTheCardAndItsBadgeShowsAfterARestart() {
        ActivityController<MainActivity> controller = launchList();
        MainActivity activity = controller.get();
        View item = list(activity).getChildAt(0);
        Card card = activity.getCards().get(0);
        ColorFilter before = item.findViewById(R.id.front).getBackground().getColorFilter();
        drag((SeekBar) item.findViewById(R.id.seekBar), 40);
        ColorFilter after = item.findViewById(R.id.front).getBackground().getColorFilter();
        assertNotNull(after);
        // The drag installs a new colour filter object on the card front.
        assertNotSame(before, after);
        // The drag writes the hue into the Card object held in the activity's list.
        assertEquals(40, card.hue);
        assertTrue(prefs().getBoolean("hueChanged", false));
        // The edit badge stays invisible after the drag and shows for this card only once the list
        // is rebound after a restart.
        assertEquals(View.INVISIBLE, item.findViewById(R.id.editBadge).getVisibility());

        controller.pause().stop().restart().start().resume();
        View badge = list(activity).getChildAt(0).findViewById(R.id.editBadge);
        assertEquals(card.id, badge.getTag());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void tapOpensTheGuestScreenWithTheCardAndSavesIt() {
        MainActivity activity = launchList().get();
        Card card = activity.getCards().get(0);
        View cardView = list(activity).getChildAt(0).findViewById(R.id.cardView);
        cardView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(card, next.getParcelableExtra("card"));
        // The tap stores the card three ways: as Gson JSON under "card", its id under "cardId" and
        // its hue under "cardHue".
        assertEquals(card.id, new Gson().fromJson(prefs().getString("card", null), Card.class).id);
        assertEquals(card.id, prefs().getString("cardId", null));
        assertEquals(card.hue, prefs().getInt("cardHue", -1));
        // The tapped card view is disabled and the spinner shown, while the guest screen intent
        // has already been started.
        assertFalse(cardView.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.spinner).getVisibility());
    }

    @Test
    public void restoreOpensTheSavedCardOnlyWhenOneWasSaved() {
        // With no card stored, the restore item is absent.
        assertNull(optionsMenu(launchList().get()).findItem(R.id.restore));

        Card card = Extensions.loadCards().get(0);
        // Storing a card as JSON makes the item appear; launch(null) already skips the tutorial
        // because launchList set the flag earlier in this test.
        prefs().edit().putString("card", new Gson().toJson(card)).commit();
        MainActivity activity = launch(null).get();
        assertNotNull(optionsMenu(activity).findItem(R.id.restore));
        shadowOf(activity).clickMenuItem(R.id.restore);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(card.id, ((Card) next.getParcelableExtra("card")).id);
        // A restored card is marked with the cardRestored extra.
        assertTrue(next.getBooleanExtra("cardRestored", false));
    }

    @Test
    public void restoreOfABrokenCardShowsTheRestoreError() {
        prefs().edit().putString("card", "{broken").commit();
        MainActivity activity = launchList().get();
        // Stored text that is not valid JSON starts no screen and shows restore_error in a
        // snackbar.
        shadowOf(activity).clickMenuItem(R.id.restore);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.restore_error), snackbarText(activity));
    }

    @Test
    public void sharedTextIsStoredAsTheGuestList() {
        prefs().edit().putBoolean("hueTutorial", true).commit();
        // An ACTION_SEND plain-text intent stores its EXTRA_TEXT as the guest list and confirms
        // with text_saved.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Ann, 1\nBob, 2");
        MainActivity activity = launch(send).get();
        assertEquals("Ann, 1\nBob, 2", prefs().getString("guests", null));
        assertEquals(activity.getString(R.string.text_saved), snackbarText(activity));
    }

    /** Uses the five features, comes back to the list and rates with the given star. */
    private static MainActivity rate(int star) {
        // Setting all five feature flags and coming back to the list with window focus makes the
        // rating drawer visible after 700 ms.
        prefs().edit().putBoolean("hueChanged", true).putBoolean("fileAction", true)
                .putBoolean("messageTapped", true).putBoolean("cutLinesTapped", true)
                .putBoolean("sortTapped", true).commit();
        ActivityController<MainActivity> controller = launchList();
        controller.pause().stop().restart().start().resume().windowFocusChanged(true);
        idle(700);
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.drawer).getVisibility());
        LinearLayout stars = activity.findViewById(R.id.rateStars);
        assertEquals(5, stars.getChildCount());
        // star is a zero-based index: index 4 tints all five stars and index 1 tints the first
        // two, as the loop checks with i <= star.
        stars.getChildAt(star).performClick();
        for (int i = 0; i < 5; i++) {
            assertEquals(i <= star, ((ImageView) stars.getChildAt(i)).getColorFilter() != null);
        }
        assertTrue(prefs().getBoolean("alreadyRated", false));
        // Idles 1000 ms so the views that follow the rating are in place before the caller looks
        // for them.
        idle(1000);
        return activity;
    }

    @Test
    public void fiveStarsLeadToTheStorePage() {
        // Index 4, a five-star rating, shows the review button, which opens the store page with
        // ACTION_VIEW.
        MainActivity activity = rate(4);
        activity.findViewById(R.id.reviewButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=prilerio.app"), next.getData());
    }

    @Test
    public void twoStarsLeadToFeedbackOfTwoOrMoreCharacters() throws Exception {
        MainActivity activity = rate(1);
        // Index 1, a two-star rating, shows a feedback field instead of the review button.
        assertNull(activity.findViewById(R.id.reviewButton));
        EditText text = activity.findViewById(R.id.feedbackText);
        text.setText("a");
        activity.findViewById(R.id.feedbackButton).performClick();
        // A one-character message is not sent: feedbackSent stays false and the drawer stays open.
        idle(1000);
        assertFalse(prefs().getBoolean("feedbackSent", false));
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.drawer).getVisibility());

        text.setText("Lovely");
        activity.findViewById(R.id.feedbackButton).performClick();
        // "Lovely" is accepted: the thanks snackbar shows, feedbackSent is set and the drawer is
        // hidden.
        idle(500);
        assertEquals(activity.getString(R.string.feedback_thanks), snackbarText(activity));
        assertTrue(prefs().getBoolean("feedbackSent", false));
        assertEquals(View.INVISIBLE, activity.findViewById(ResourceIds.drawer).getVisibility());
        RecordedRequest request;
        // Skips requests to other paths until one ends in /feedback; each wait lasts up to 10 s,
        // and a null result fails the test.
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
        } while (!request.getPath().endsWith("/feedback"));
        assertTrue(request.getBody().readUtf8().contains("message=Lovely"));
    }
}
