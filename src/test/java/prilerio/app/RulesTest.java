package prilerio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import app.card.Card;
import app.card.CardMetrics;
import app.card.CharLimit;
import app.ui.ColorFilters;
import lib.common.core.base.ext.util.Extensions;
import prilerio.app.activities.PrintActivity;

/** The rules the cards rest on: line splitting, scales, text colours and the card's parcel. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static Card card(String id) {
        for (Card card : Extensions.loadCards()) {
            if (card.id.equals(id)) return card;
        }
        throw new AssertionError(id);
    }

    private static int split(String text) {
        return new CharLimit(null, null, null, false, Collections.singletonList(text)).splitIndex();
    }

    @Test
    public void splitIndexMeasuresTheLongerHalfAtTheSpaceNearestTheMiddle() {
        // Spaces at 4 and 10 around the middle 8: the later one is nearer.
        assertEquals(10, split("Anna Maria Smith"));
        // Spaces at 3 and 7 are as near to the middle 5: the later one wins the tie.
        assertEquals(7, split("abc def gh"));
        // An underscore or newline splits like a space.
        assertEquals(4, split("abcd_efgh"));
        assertEquals(4, split("abcd\nefgh"));
        // Without a space the whole line counts.
        assertEquals(8, split("abcdefgh"));
    }

    private static float[] scales(CardMetrics metrics) {
        return new float[]{metrics.layoutScale, metrics.thumbScale, metrics.printScale};
    }

    private static float[] scales(Activity activity, String role, boolean landscape,
            boolean tripleUp, int mask) {
        return scales(new CardMetrics(role, activity, landscape, tripleUp, mask));
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void metricsFollowTheRoleAndTheFlags() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        float e = 0.0001f;
        assertArrayEquals(new float[]{1f, 720 / 700f, 720 / 650f}, scales(a, "preview", false, false, 0), e);
        assertArrayEquals(new float[]{720 / 280f, 720 / 285f, 720 / 285f}, scales(a, "template", false, false, 0), e);
        assertArrayEquals(new float[]{1f, 1f, 1f}, scales(a, "print", false, false, 0), e);
        // tripleUp: 3 % off the layout outside print, 2 % in print; 3 % off print everywhere.
        assertArrayEquals(new float[]{0.97f, 720 / 700f, 720 / 650f * 0.97f}, scales(a, "preview", false, true, 0), e);
        assertArrayEquals(new float[]{0.98f, 1f, 0.97f}, scales(a, "print", false, true, 0), e);
        // Landscape shrinks the preview layout only, and never on top of tripleUp.
        assertArrayEquals(new float[]{0.98f, 720 / 700f, 720 / 650f}, scales(a, "preview", true, false, 0), e);
        assertArrayEquals(new float[]{720 / 280f, 720 / 285f, 720 / 285f}, scales(a, "template", true, false, 0), e);
        assertArrayEquals(new float[]{0.97f, 720 / 700f, 720 / 650f * 0.97f}, scales(a, "preview", true, true, 0), e);
        // Mask bits take the flags from the activity: none outside the print screen.
        assertArrayEquals(scales(a, "preview", false, false, 0), scales(a, "preview", true, true, 12), e);

        // On the print screen crop marks give tripleUp unless cards are flat; without crop marks
        // the preview is landscape.
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class).get();
        java.lang.reflect.Field cropMarks = PrintActivity.class.getDeclaredField("cropMarks");
        cropMarks.setAccessible(true);
        cropMarks.setBoolean(print, true);
        assertArrayEquals(new float[]{0.98f, 1f, 0.97f}, scales(new CardMetrics("print", print)), e);
        print.setFlatCards(true);
        assertArrayEquals(new float[]{1f, 1f, 1f}, scales(new CardMetrics("print", print)), e);
        cropMarks.setBoolean(print, false);
        assertArrayEquals(new float[]{0.98f, 720 / 700f, 720 / 650f}, scales(new CardMetrics("preview", print)), e);
    }

    private static int hsv(float h, float s, float v) {
        return Color.HSVToColor(new float[]{h, s, v});
    }

    /** A card with only the values the text colour reads. */
    private static Card corrected(int mode) {
        return new Gson().fromJson("{\"id\":\"90\",\"color\":[\"#ff0000\"],\"colorCorrection\":[30,"
                + mode + "]}", Card.class);
    }

    @Test
    public void textColourByRotation() {
        Card plain = card("41");
        ColorFilters.ColorFiltersCompanion colors = ColorFilters.instance;

        // A spaced white text is dark grey at any rotation.
        assertEquals(Color.parseColor("#282828"), colors.computeTextColor("#ffffff", 90, plain, true, false));
        // Rotations 0 to 2 give grey, at most 0.3 bright, or at the card's own intensity.
        assertEquals(hsv(0f, 0f, 0.3f), colors.computeTextColor("#ff0000", 1, plain, false, false));
        assertEquals(hsv(0f, 0f, 0.25f), colors.computeTextColor("#ff0000", 2, card("27"), false, false));
        // 180 keeps the colour; others turn the hue by rotation + 180, wrapped at 360.
        assertEquals(Color.parseColor("#4e342e"), colors.computeTextColor("#4e342e", 180, plain, false, false));
        assertEquals(hsv(270f, 1f, 1f), colors.computeTextColor("#ff0000", 90, plain, false, false));
        assertEquals(hsv(90f, 1f, 1f), colors.computeTextColor("#ff0000", 270, plain, false, false));
        // The mask of the static wrapper turns spaced (8) and message (16) off.
        assertEquals(hsv(0f, 0f, 0.3f),
                ColorFilters.Defaults.computeTextColor(colors, "#ffffff", 0, plain, true, false, 8));

        // A correction of mode 0 changes message text only, mode 1 other text only, 2 both.
        int none = colors.computeTextColor("#ff0000", 240, plain, false, true);
        assertNotEquals(none, colors.computeTextColor("#ff0000", 240, corrected(0), false, true));
        assertEquals(none, colors.computeTextColor("#ff0000", 240, corrected(0), false, false));
        assertEquals(none, colors.computeTextColor("#ff0000", 240, corrected(1), false, true));
        assertNotEquals(none, colors.computeTextColor("#ff0000", 240, corrected(1), false, false));
        assertEquals(colors.computeTextColor("#ff0000", 240, corrected(2), false, true),
                colors.computeTextColor("#ff0000", 240, corrected(2), false, false));
        assertNotEquals(none, colors.computeTextColor("#ff0000", 240, corrected(2), false, false));
    }

    @Test
    public void cardParcelRoundTripAndEquality() {
        for (Card card : Extensions.loadCards()) {
            card.setContent(Arrays.asList("Ann", "Table 2"));
            card.hue = 40;
            Parcel parcel = Parcel.obtain();
            card.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Card back = Card.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            assertEquals(card, back);
            assertEquals(card.toString(), back.toString());
        }
        // Only id and hue count.
        Card a = card("12");
        Card b = card("12");
        assertEquals(a, b);
        assertEquals(12, a.hashCode());
        b.hue = 90;
        assertNotEquals(a, b);
        assertNotEquals(card("41"), card("27"));
    }
}
