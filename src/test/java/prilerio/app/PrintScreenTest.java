/*
 * Robolectric tests of the print screen's preview and bottom menu. Each test gets a card intent
 * from ExportTest, types a guest list into the guest screen and taps its checkmark. It then builds
 * the print activity from the intent that screen started. The helpers bind preview pages straight
 * through the RecyclerView adapter, tap bottom-menu items and answer the latest choice dialog. The
 * tests then check card text, page counts, stored preferences and dialogs. Preferences committed
 * inside a test change the screens that later openPrint calls build in that same test.
 */
package prilerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ResourceIds;
import app.adapters.PreviewAdapter;
import app.card.CardLayoutHelper;
import lib.common.core.base.ext.util.Extensions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prilerio.app.activities.App;
import prilerio.app.activities.GuestActivity;
import prilerio.app.activities.PrintActivity;

@RunWith(RobolectricTestRunner.class)
public class PrintScreenTest {
    // Sorted by name: Ann, Bob, Cid, Dan, Eve, Fay, Gus; by table: Eve, Bob, Ann/Dan, ...
    private static final String GUESTS = "Gus Hill, 3\nBob Ray, 1\nAnn Lee, 2\nDan Orr, 2\nFay Kim, 3\n"
            + "Eve Ash, 0\nCid Fox, 1";

    /**
     * Set before each test, and set again inside the seed loop after the preferences change,
     * because openPrint builds every guest screen from it.
     */
    private Intent guestIntent;

    @Before
    public void chooseCard() {
        // Every test starts from a chosen card, since the guest screen that openPrint builds needs
        // this intent.
        guestIntent = ExportTest.tapFirstCard();
    }

    private static void idle(long ms) {
        // Advances the main looper by the given simulated time, running posted and delayed
        // main-thread work that falls due. Tests call it after each action before checking
        // results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The print screen as the guest screen's checkmark opens it with the guest list typed. */
    private PrintActivity openPrint(String guests) {
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class, guestIntent).setup().get();
        ((TextView) guest.findViewById(ResourceIds.guestInput)).setText(guests);
        // The checkmark makes the guest screen start the print screen. The intent it started is
        // read back and used to build the print activity, so that activity receives whatever the
        // guest screen put in the intent.
        shadowOf(guest).clickMenuItem(R.id.checkmark);
        idle(100);
        Intent print = shadowOf(guest).getNextStartedActivity();
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class, print).setup().get();
        // Lets the preview's first posted work run before the tests inspect pages.
        idle(10);
        return activity;
    }

    /**
     * Before the tap, the helper asserts that the item exists in the bottom menu and is laid out
     * inside the screen: positive width, left edge at least 0, right edge no further right than
     * the root view. An item pushed off the bar therefore fails here rather than being tapped
     * unseen.
     */
    private static void tapBottomItem(PrintActivity print, int id) {
        ActionMenuView menu = print.findViewById(ResourceIds.bottomMenu);
        assertNotNull(menu.getMenu().findItem(id));
        // The item is within the screen.
        View item = print.findViewById(id);
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        assertTrue(item.getWidth() > 0 && at[0] >= 0 && at[0] + item.getWidth() <= item.getRootView().getWidth());
        // Runs the item's action as a tap would, then gives its result 50 ms to show.
        menu.getMenu().performIdentifierAction(id, 0);
        idle(50);
    }

    /** The preview page at the position, bound as the list binds it. */
    private static ViewGroup page(PrintActivity print, int position) {
        RecyclerView recycler = print.findViewById(ResourceIds.previewRecycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (ViewGroup) holder.itemView;
    }

    private static int pageCount(PrintActivity print) {
        // One adapter item per preview page, counting card pages and any table-number pages.
        return ((RecyclerView) print.findViewById(ResourceIds.previewRecycler)).getAdapter().getItemCount();
    }

    /** A line of a card, in capitals (some designs print the names in capitals). */
    private static String line(View card, int id) {
        // Both sides are compared in capitals, so these assertions hold for every design. The seed
        // loop checks the raw casing separately.
        return ((TextView) card.findViewById(id)).getText().toString().toUpperCase();
    }

    /** Picks the second choice of the choice dialog shown last and applies it. */
    private static void chooseSecond() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the second option, then the positive button applies it. The 400 ms idle lets the
        // choice reach the preferences and the preview.
        dialog.findViewById(ResourceIds.choice2).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(400);
    }

    /**
     * Names sort onto page one as Ann to Fay. Flat cards hold ten per page, so the eleven guests
     * of the second list leave Kim Oak, eleventh by name, alone on page two.
     */
    @Test
    public void previewShowsAPageOfCardsForEachSixGuests() {
        PrintActivity print = openPrint(GUESTS);
        assertEquals(guestIntent.getParcelableExtra("card"), print.getCard());
        // Seven guests at six per page round up to two pages.
        assertEquals(2, pageCount(print));
        List<View> cards = Extensions.findTaggedViews(page(print, 0), "card");
        assertEquals(6, cards.size());
        assertEquals("ANN LEE", line(cards.get(0), ResourceIds.firstLine));
        assertEquals("2", line(cards.get(0), ResourceIds.secondLine));
        assertEquals("FAY KIM", line(cards.get(5), ResourceIds.firstLine));
        View front = cards.get(0).findViewById(ResourceIds.front);
        // Same drawable object, not merely an equal one: the card front uses the hue's preview
        // background directly.
        assertSame(print.getCardHue().getBackgrounds().getPreview(), front.getBackground());
        assertEquals((int) print.getCardHue().getHexColors().get(0),
                ((TextView) cards.get(0).findViewById(ResourceIds.firstLine)).getCurrentTextColor());
        // The last page shows its one guest; the dashed lines take the empty slots out.
        List<View> last = Extensions.findTaggedViews(page(print, 1), "card");
        assertEquals("GUS HILL", line(last.get(0), ResourceIds.firstLine));
        // The slot after Gus is GONE rather than empty, so its dashed lines disappear too.
        assertEquals(View.GONE, last.get(1).getVisibility());

        // commit() writes synchronously, so the next openPrint already reads flatCards.
        App.preferences().edit().putBoolean("flatCards", true).commit();
        PrintActivity flat = openPrint(GUESTS + "\nHal Fry, 4\nIda Moe, 4\nJon Day, 5\nKim Oak, 5");
        assertEquals(2, pageCount(flat));
        assertEquals(10, Extensions.findTaggedViews(page(flat, 0), "card").size());
        assertEquals("KIM OAK", line(Extensions.findTaggedViews(page(flat, 1), "card").get(0), ResourceIds.firstLine));

        // Both lines take the design's casing: card "41" (first at seed 0) as typed, card "12"
        // (first at seed 1) in capitals.
        for (int seed = 0; seed < 2; seed++) {
            App.preferences().edit().putInt("orderSeed", seed).putInt("nOfCards", 3).commit();
            // The first card depends on orderSeed, so the intent is taken again after the
            // preference change, and openPrint then uses the card that is first under that seed.
            guestIntent = ExportTest.tapFirstCard();
            View card = Extensions.findTaggedViews(page(openPrint("Ann Lee, Garden"), 0), "card").get(0);
            assertEquals(seed == 0 ? "Ann Lee Garden" : "ANN LEE GARDEN",
                    ((TextView) card.findViewById(ResourceIds.firstLine)).getText() + " "
                    + ((TextView) card.findViewById(ResourceIds.secondLine)).getText());
        }
    }

    /**
     * Sorting by table puts Eve (0) first, then Bob and Cid (1), Ann and Dan (2). That is five
     * guests, so page one's sixth slot goes to one table-3 guest and the other, Fay Kim, opens
     * page two.
     */
    @Test
    public void cardOrderByTableReordersThePagesAndIsStored() {
        PrintActivity print = openPrint(GUESTS);
        tapBottomItem(print, R.id.cardOrder);
        chooseSecond();
        assertEquals("table", App.preferences().getString("cardOrder", null));
        List<View> cards = Extensions.findTaggedViews(page(print, 0), "card");
        assertEquals("EVE ASH", line(cards.get(0), ResourceIds.firstLine));
        assertEquals("0", line(cards.get(0), ResourceIds.secondLine));
        assertEquals("FAY KIM", line(Extensions.findTaggedViews(page(print, 1), "card").get(0), ResourceIds.firstLine));

        // The stored order is the one a new print screen starts with.
        PrintActivity again = openPrint(GUESTS);
        assertEquals("EVE ASH", line(Extensions.findTaggedViews(page(again, 0), "card").get(0), ResourceIds.firstLine));
    }

    @Test
    public void cropMarksSwitchThePageLayoutsAndAreStored() {
        PrintActivity print = openPrint(GUESTS);
        // The default page layout has no centerer; only the crop-mark layout contains one.
        assertNull(page(print, 0).findViewById(ResourceIds.centerer));
        tapBottomItem(print, R.id.cutLines);
        chooseSecond();
        assertTrue(print.isCropMarks());
        assertEquals("CROP_MARKS", App.preferences().getString("cutLines", null));
        ViewGroup last = page(print, 1);
        assertNotNull(last.findViewById(ResourceIds.centerer));
        // The five empty slots of the last page are covered.
        List<View> hiders = Extensions.findTaggedViews(last, "hider");
        assertEquals(View.INVISIBLE, hiders.get(0).getVisibility());
        for (View hider : hiders.subList(1, 6)) assertEquals(View.VISIBLE, hider.getVisibility());

        // The stored CROP_MARKS value is what a freshly opened print screen starts with.
        assertTrue(openPrint(GUESTS).isCropMarks());
    }

    @Test
    public void tableNumbersAddNumberPagesAfterTheExplanation() {
        PrintActivity print = openPrint(GUESTS);
        tapBottomItem(print, R.id.tableNumbers);
        // The first tap only shows the explanation. The dialog is recorded as shown at once, but
        // the page count stays at two until the positive button turns the numbers on.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(App.preferences().getBoolean("tableNumbersDialogShown", false));
        assertEquals(2, pageCount(print));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(400);
        assertTrue(App.preferences().getBoolean("tableNumbers", false));
        MenuItem item = ((ActionMenuView) print.findViewById(ResourceIds.bottomMenu)).getMenu()
                .findItem(R.id.tableNumbers);
        assertTrue(item.isChecked());
        // Four tables (0 to 3) give two pages of two numbers.
        assertEquals(4, pageCount(print));
        List<View> numbers = Extensions.findTaggedViews(page(print, 2), "number");
        assertEquals(2, numbers.size());
        assertEquals("1", line(numbers.get(0), ResourceIds.number1).trim());
        assertEquals("2", line(numbers.get(1), ResourceIds.number2).trim());

        // Off and on again: no second explanation.
        tapBottomItem(print, R.id.tableNumbers);
        assertFalse(item.isChecked());
        assertEquals(2, pageCount(print));
        tapBottomItem(print, R.id.tableNumbers);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(4, pageCount(print));
    }

    @Test
    public void helpSheetOpensTheUserGuide() {
        PrintActivity print = openPrint(GUESTS);
        tapBottomItem(print, R.id.help);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Opening the user guide closes the sheet first, so the guide is the newest dialog and
        // carries a close view.
        sheet.findViewById(ResourceIds.userGuide).performClick();
        idle(50);
        assertFalse(sheet.isShowing());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertNotNull(guide.findViewById(ResourceIds.close));
    }

    @Test
    public void editTipShowsWithoutAMessage() {
        PrintActivity print = openPrint(GUESTS);
        String tip = print.getString(R.string.edit_tooltip);
        // openPrint has idled only 10 ms, so the tip is not yet in the tree. It appears after a
        // further 1100 ms and is recorded in preferences.
        assertFalse(shows(print.findViewById(ResourceIds.printRoot), tip));
        idle(1100);
        assertTrue(shows(print.findViewById(ResourceIds.printRoot), tip));
        assertTrue(App.preferences().getBoolean("editTooltipShown", false));
        // A menu tap closes it.
        tapBottomItem(print, R.id.cardOrder);
        assertFalse(shows(print.findViewById(ResourceIds.printRoot), tip));
    }

    /**
     * Depth-first search for any TextView whose characters equal the text. contentEquals lets
     * styled text match. Visibility is not checked, so a view counts as long as it is in the tree.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void previewRowsAreCardPagesOrNumberPages() {
        PrintActivity print = openPrint(GUESTS);
        List<List<Object>> rows = new ArrayList<>();
        // A row of string lists is a card page and a row of integers is a number page. The raw
        // List cast lets both kinds of row go into one list.
        rows.add(Arrays.<Object>asList(Arrays.asList("Ann Lee", "2"), Arrays.asList("Bob Ray")));
        rows.add(Arrays.<Object>asList(1, 2));
        PreviewAdapter adapter = new PreviewAdapter((List) rows, print.getCard(), print);
        assertEquals(2, adapter.getItemCount());
        // One item per row: type 0 for the card page, type 1 for the number page.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
    }

    @Test
    public void showLastChildrenShowsOnlyTheLastHiders() {
        PrintActivity print = openPrint(GUESTS);
        ViewGroup page = (ViewGroup) print.getLayoutInflater().inflate(R.layout.print_cards_marks, null);
        List<View> hiders = Extensions.findTaggedViews(page, "hider");
        assertEquals(6, hiders.size());
        // Count 2 over six hiders makes only the last two, indices 4 and 5, VISIBLE, while index 3
        // stays INVISIBLE.
        CardLayoutHelper.Companion.showLastChildren(page, 2, false);
        assertEquals(View.INVISIBLE, hiders.get(3).getVisibility());
        assertEquals(View.VISIBLE, hiders.get(4).getVisibility());
        assertEquals(View.VISIBLE, hiders.get(5).getVisibility());
        // Forced hides the others first; a count past the end shows them all.
        CardLayoutHelper.Companion.showLastChildren(page, 0, true);
        for (View hider : hiders) assertEquals(View.INVISIBLE, hider.getVisibility());
        CardLayoutHelper.Companion.showLastChildren(page, 9, false);
        for (View hider : hiders) assertEquals(View.VISIBLE, hider.getVisibility());
        try {
            // The forced hide runs before the negative count is rejected. Every hider, all visible
            // after the count of 9, is therefore INVISIBLE again when the exception arrives.
            CardLayoutHelper.Companion.showLastChildren(page, -1, true);
            fail();
        } catch (IllegalArgumentException expected) {
            for (View hider : hiders) assertEquals(View.INVISIBLE, hider.getVisibility());
        }
    }
}
