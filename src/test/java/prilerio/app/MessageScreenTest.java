/*
 * Tests the message editor opened from the print screen's custom menu item, along with the
 * TextSizer and TextHighlighter helpers it uses. openMessage builds the print screen on its first
 * call in a test, then opens the message activity from the intent the print screen starts. back
 * hands the message screen's result to that same print screen through its shadow and resumes it,
 * as the framework would. State passes between the two screens both in the result intent and
 * through App.preferences, which the tests read to check stored text, size ranges and flags. The
 * last two tests call TextSizer.classifyRanges and TextHighlighter.highlightBreaks directly with a
 * TextSizer(10f, 2f).
 */
package prilerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.card.Card;
import app.ui.CardSize;
import app.ui.HighlightRange;
import app.ui.Selection;
import app.ui.TextHighlighter;
import app.ui.TextSizer;
import lib.common.core.base.ext.util.Extensions;
import prilerio.app.activities.App;
import prilerio.app.activities.MessageActivity;
import prilerio.app.activities.PrintActivity;

@RunWith(RobolectricTestRunner.class)
public class MessageScreenTest {

    /**
     * Built once per test and reused by later openMessage calls, so a reopened editor returns to
     * the same print screen; JUnit makes a new test instance for each test, so this starts null.
     */
    private ActivityController<PrintActivity> print;
    /**
     * The last intent the print screen started; back uses it to deliver the result, and the
     * tooltip test rebuilds the editor from it.
     */
    private Intent messageIntent;
    private ActivityController<MessageActivity> messageScreen;

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static SharedPreferences prefs() {
        return App.preferences;
    }

    /** The print screen as the guest screen starts it, then its custom item. */
    private MessageActivity openMessage() {
        // Only the first call builds the print screen; later calls reuse it.
        if (print == null) {
            // As the guest screen leaves them: the guests stored on pause, and the intent.
            String guests = "Ann, 1\nBob, 2\nCid, 3";
            Card card = Extensions.loadCards().get(0);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintActivity.class)
                    .putExtra("card", card).putExtra("guests", guests);
            prefs().edit().putString("guests", guests).apply();
            print = Robolectric.buildActivity(PrintActivity.class, intent).setup();
        }
        // Idles 1000 ms so the print screen has finished its posted work before its menu item is
        // used.
        idle(1000);
        shadowOf(print.get()).clickMenuItem(R.id.custom);
        idle(100);
        messageIntent = shadowOf(print.get()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messageIntent.getComponent().getClassName());
        assertEquals(print.get().card, messageIntent.getParcelableExtra("card"));
        // The print screen is paused while the editor is on top, and back resumes it.
        print.pause();
        messageScreen = Robolectric.buildActivity(MessageActivity.class, messageIntent).setup();
        return messageScreen.get();
    }

    /** Back on the message screen hands its result to the print screen. */
    private void back(MessageActivity message) {
        // Back must set RESULT_OK and a result intent. receiveResult passes that intent to the
        // print screen for the request that messageIntent started.
        message.onBackPressed();
        Intent result = shadowOf(message).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(message).getResultCode());
        shadowOf(print.get()).receiveResult(messageIntent, Activity.RESULT_OK, result);
        print.resume();
        idle(1000);
    }

    private static List<TextView> textViews(View view, List<TextView> found) {
        // Collects every TextView depth-first, hidden ones included.
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Unlike the visibility-aware search in the guest tests, this is an exact text match with no
     * isShown check.
     */
    private static boolean shows(View root, String text) {
        for (TextView view : textViews(root, new ArrayList<>())) {
            if (view.getText().toString().equals(text)) return true;
        }
        return false;
    }

    private static AbsoluteSizeSpan[] sizeSpans(EditText editText) {
        Editable text = editText.getText();
        return text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
    }

    @Test
    public void customItemOpensMessageAndTypedMessageComesBackToPreview() {
        MessageActivity message = openMessage();
        EditText editText = message.findViewById(R.id.editText);
        // The editor starts with the watermark text.
        assertEquals(message.getString(R.string.watermark), editText.getText().toString());

        editText.setText("Happy birthday");
        // Text shared to the app meanwhile is stored as the next guest list.
        prefs().edit().putString("guests", "Zed Fox, 9").apply();
        back(message);

        assertEquals("Happy birthday", prefs().getString("customText", null));
        assertEquals("Happy birthday", print.get().getCustomText());
        View preview = print.get().findViewById(R.id.previewRecycler);
        // The preview is a RecyclerView, which creates its item views only during layout, so it is
        // measured and laid out at 1080×1920 before the search.
        preview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        preview.layout(0, 0, 1080, 1920);
        assertTrue(shows(preview, "Happy birthday"));
        // The preview keeps the guests the screen was opened with.
        assertTrue(shows(preview, "Ann"));
        // Preview items show "Ann" from the opening guest list and no "Zed Fox".
        assertFalse(shows(preview, "Zed Fox"));
    }

    @Test
    public void sizeButtonMakesSelectionLargeThenSmallAndRangesComeBack() {
        MessageActivity message = openMessage();
        EditText editText = message.findViewById(R.id.editText);
        editText.setText("Hello world");
        TextSizer sizes = message.messageSize;

        editText.setSelection(0, 5);
        // The first tap on the five-character selection adds one span at regularSize; the second
        // leaves a single span at largeSize over 0..5, so the first span is replaced, not stacked.
        shadowOf(message).clickMenuItem(R.id.size);
        AbsoluteSizeSpan[] spans = sizeSpans(editText);
        assertEquals(1, spans.length);
        assertEquals(sizes.regularSize, spans[0].getSize());

        shadowOf(message).clickMenuItem(R.id.size);
        spans = sizeSpans(editText);
        assertEquals(1, spans.length);
        assertEquals(sizes.largeSize, spans[0].getSize());
        assertEquals(0, editText.getText().getSpanStart(spans[0]));
        assertEquals(5, editText.getText().getSpanEnd(spans[0]));

        back(message);
        // After back, the 0..5 range is saved as smallStarts "0" and smallEnds "5", and
        // largeStarts is stored empty.
        assertEquals("0", prefs().getString("smallStarts", null));
        assertEquals("5", prefs().getString("smallEnds", null));
        assertEquals("", prefs().getString("largeStarts", null));

        // Reopening rebuilds the text and its one large span from preferences.
        EditText reopened = openMessage().findViewById(R.id.editText);
        assertEquals("Hello world", reopened.getText().toString());
        spans = sizeSpans(reopened);
        assertEquals(1, spans.length);
        assertEquals(sizes.largeSize, spans[0].getSize());
        assertEquals(5, reopened.getText().getSpanEnd(spans[0]));
    }

    @Test
    public void flatSwitchComesBackAsFlatCards() {
        MessageActivity message = openMessage();
        message.findViewById(R.id.flatSwitch).performClick();
        idle(400);
        // 400 ms after the flat switch is tapped, the editor reports flat cards and hides the back
        // view.
        assertTrue(message.getFlatCards());
        assertEquals(View.GONE, message.findViewById(R.id.back).getVisibility());

        back(message);
        // Back stores the setting under "flatCards" and the print screen picks it up.
        assertTrue(prefs().getBoolean("flatCards", false));
        assertTrue(print.get().isFlatCards());
    }

    @Test
    public void emptiedFieldGetsWatermarkBackWhenNotPurchased() {
        MessageActivity message = openMessage();
        // This test needs the unpurchased state.
        assertFalse(message.purchased);
        EditText editText = message.findViewById(R.id.editText);
        editText.setText("Hi");
        // Emptying the field puts the watermark back at largeSize and selects all of it, so the
        // selection length equals the watermark length.
        editText.setText("");

        String watermark = message.getString(R.string.watermark);
        assertEquals(watermark, editText.getText().toString());
        assertEquals(message.messageSize.largeSize, sizeSpans(editText)[0].getSize());
        assertEquals(watermark.length(), editText.getSelectionEnd() - editText.getSelectionStart());
    }

    @Test
    public void sizeTipShowsAndCountsNeverPastThree() {
        openMessage();
        // Opens the editor four times; each open after the first destroys the current editor and
        // builds a new one from the same intent.
        for (int open = 1; open <= 4; open++) {
            if (open > 1) {
                messageScreen.destroy();
                messageScreen = Robolectric.buildActivity(MessageActivity.class, messageIntent).setup();
            }
            idle(2500);
            MessageActivity activity = messageScreen.get();
            String tip = activity.getString(R.string.size_tooltip);
            // After 2500 ms the tip shows on opens 1 to 3 but not on the 4th, and the counter
            // stays at 3.
            assertEquals(open <= 3, shows(activity.findViewById(R.id.messageRoot), tip));
            assertEquals(Math.min(open, 3), prefs().getInt("timesSizeTooltipShown", 0));
        }
    }

    @Test
    public void classifyRangesBySizesWithinSelection() {
        TextSizer sizes = new TextSizer(10f, 2f);
        Selection selection = new Selection(2, 8);
        // A smallSize range over the selection gives REGULAR, the same as an empty list, so such
        // ranges are left out of the count.
        HighlightRange breakRange = new HighlightRange(new Object(), 0, 10, sizes.smallSize);
        assertEquals(CardSize.REGULAR, sizes.classifyRanges(Collections.emptyList(), selection));
        assertEquals(CardSize.REGULAR, sizes.classifyRanges(Collections.singletonList(breakRange), selection));
        // The result matches the size button's steps: a range over the whole selection at
        // regularSize gives LARGE, and one at largeSize gives SMALL.
        assertEquals(CardSize.LARGE, sizes.classifyRanges(Collections.singletonList(
                new HighlightRange(new Object(), 0, 10, sizes.regularSize)), selection));
        assertEquals(CardSize.SMALL, sizes.classifyRanges(Collections.singletonList(
                new HighlightRange(new Object(), 2, 8, sizes.largeSize)), selection));
        // A range short of the selection, a gap, or two sizes give MIXED
        assertEquals(CardSize.MIXED, sizes.classifyRanges(Collections.singletonList(
                new HighlightRange(new Object(), 3, 8, sizes.largeSize)), selection));
        // Ranges that meet end to start, 0..5 then 5..9, together cover 2..8 and count as one
        // size.
        assertEquals(CardSize.SMALL, sizes.classifyRanges(Arrays.asList(
                new HighlightRange(new Object(), 0, 5, sizes.largeSize),
                new HighlightRange(new Object(), 5, 9, sizes.largeSize)), selection));
        assertEquals(CardSize.MIXED, sizes.classifyRanges(Arrays.asList(
                new HighlightRange(new Object(), 0, 4, sizes.largeSize),
                new HighlightRange(new Object(), 5, 9, sizes.largeSize)), selection));
        assertEquals(CardSize.MIXED, sizes.classifyRanges(Arrays.asList(
                new HighlightRange(new Object(), 0, 5, sizes.largeSize),
                new HighlightRange(new Object(), 5, 9, sizes.regularSize)), selection));
    }

    @Test
    public void highlightBreaksShrinksBlankLineRuns() {
        TextSizer sizes = new TextSizer(10f, 2f);
        // The text indexes as a0 \n1 \n2 b3 \n4 \n5 \n6 c7.
        SpannableStringBuilder text = new SpannableStringBuilder("a\n\nb\n\n\nc");
        TextHighlighter.highlightBreaks(text, sizes);
        AbsoluteSizeSpan[] spans = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        // Each run of two or more newlines gets one smallSize span over the whole run: 1..3 and
        // 4..7.
        assertEquals(2, spans.length);
        int[][] ranges = new int[2][];
        for (AbsoluteSizeSpan span : spans) {
            assertEquals(sizes.smallSize, span.getSize());
            int start = text.getSpanStart(span);
            // Each span is placed by its start, so the check does not depend on the order getSpans
            // returns.
            ranges[start == 1 ? 0 : 1] = new int[] {start, text.getSpanEnd(span)};
        }
        assertEquals(Arrays.toString(new int[] {1, 3}), Arrays.toString(ranges[0]));
        assertEquals(Arrays.toString(new int[] {4, 7}), Arrays.toString(ranges[1]));
    }
}
