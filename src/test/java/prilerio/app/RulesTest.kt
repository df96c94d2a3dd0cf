package prilerio.app

import android.app.Activity
import android.graphics.Color
import android.os.Parcel
import app.card.Card
import app.card.CardMetrics
import app.card.CharLimit
import app.ui.ColorFilters
import lib.common.core.base.ext.util.Extensions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prilerio.app.activities.PrintActivity

/** The rules the cards rest on: line splitting, scales, text colours and the card's parcel. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    private fun card(id: String) = Extensions.loadCards().first { it.id == id }

    private fun split(text: String) = CharLimit(null, null, null, false, listOf(text)).splitIndex()

    @Test
    fun splitIndexMeasuresTheLongerHalfAtTheSpaceNearestTheMiddle() {
        // Spaces at 4 and 10 around the middle 8: the later one is nearer.
        assertEquals(10, split("Anna Maria Smith"))
        // Spaces at 3 and 7 are as near to the middle 5: the later one wins the tie.
        assertEquals(7, split("abc def gh"))
        // An underscore or newline splits like a space.
        assertEquals(4, split("abcd_efgh"))
        assertEquals(4, split("abcd\nefgh"))
        // Without a space the whole line counts.
        assertEquals(8, split("abcdefgh"))
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    fun metricsFollowTheRoleAndTheFlags() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        fun scales(role: String, landscape: Boolean, tripleUp: Boolean, mask: Int = 0) =
            CardMetrics(role, activity, landscape, tripleUp, mask).let {
                listOf(it.layoutScale, it.thumbScale, it.printScale)
            }
        fun assertScales(expected: List<Float>, actual: List<Float>) =
            expected.indices.forEach { assertEquals(expected[it], actual[it], 0.0001f) }

        assertScales(listOf(1f, 720 / 700f, 720 / 650f), scales("preview", false, false))
        assertScales(listOf(720 / 280f, 720 / 285f, 720 / 285f), scales("template", false, false))
        assertScales(listOf(1f, 1f, 1f), scales("print", false, false))
        // tripleUp: 3 % off the layout outside print, 2 % in print; 3 % off print everywhere.
        assertScales(listOf(0.97f, 720 / 700f, 720 / 650f * 0.97f), scales("preview", false, true))
        assertScales(listOf(0.98f, 1f, 0.97f), scales("print", false, true))
        // Landscape shrinks the preview layout only, and never on top of tripleUp.
        assertScales(listOf(0.98f, 720 / 700f, 720 / 650f), scales("preview", true, false))
        assertScales(listOf(720 / 280f, 720 / 285f, 720 / 285f), scales("template", true, false))
        assertScales(listOf(0.97f, 720 / 700f, 720 / 650f * 0.97f), scales("preview", true, true))
        // Mask bits take the flags from the activity: none outside the print screen.
        assertScales(scales("preview", false, false), scales("preview", true, true, 12))

        // On the print screen: crop marks give tripleUp unless cards are flat, no crop marks give
        // landscape.
        val print = Robolectric.buildActivity(PrintActivity::class.java).get()
        print.cropMarks = true
        assertEquals(listOf(0.98f, 1f, 0.97f), CardMetrics("print", print).let {
            listOf(it.layoutScale, it.thumbScale, it.printScale) })
        print.flatCards = true
        assertEquals(1f, CardMetrics("print", print).printScale, 0f)
        print.cropMarks = false
        assertEquals(0.98f, CardMetrics("preview", print).layoutScale, 0.0001f)
    }

    @Test
    fun textColourByRotation() {
        val plain = card("41")
        val colors = ColorFilters.instance
        fun hsv(h: Float, s: Float, v: Float) = Color.HSVToColor(floatArrayOf(h, s, v))

        // A spaced white text is dark grey at any rotation.
        assertEquals(Color.parseColor("#282828"), colors.computeTextColor("#ffffff", 90, plain, true, false))
        // Rotations 0 to 2 give grey, at most 0.3 bright, or at the card's own intensity.
        assertEquals(hsv(0f, 0f, 0.3f), colors.computeTextColor("#ff0000", 1, plain, false, false))
        assertEquals(hsv(0f, 0f, 0.25f), colors.computeTextColor("#ff0000", 2, card("27"), false, false))
        // 180 keeps the colour; others turn the hue by rotation + 180, wrapped at 360.
        assertEquals(Color.parseColor("#4e342e"), colors.computeTextColor("#4e342e", 180, plain, false, false))
        assertEquals(hsv(270f, 1f, 1f), colors.computeTextColor("#ff0000", 90, plain, false, false))
        assertEquals(hsv(90f, 1f, 1f), colors.computeTextColor("#ff0000", 270, plain, false, false))
        // The mask of the static wrapper turns spaced (8) and message (16) off.
        assertEquals(hsv(0f, 0f, 0.3f),
            ColorFilters.Defaults.computeTextColor(colors, "#ffffff", 0, plain, true, false, 8))

        // A correction of mode 0 changes message text only, mode 1 other text only.
        fun corrected(mode: Int, message: Boolean) = Card("90", 0, font = intArrayOf(0),
            size = floatArrayOf(1f), spacing = floatArrayOf(1f), color = arrayOf("#ff0000"),
            colorCorrection = intArrayOf(30, mode)).let {
            colors.computeTextColor("#ff0000", 240, it, false, message)
        }
        val none = colors.computeTextColor("#ff0000", 240, plain, false, true)
        assertNotEquals(none, corrected(0, true))
        assertEquals(none, corrected(0, false))
        assertEquals(none, corrected(1, true))
        assertNotEquals(none, corrected(1, false))
    }

    @Test
    fun cardParcelRoundTripAndEquality() {
        for (card in Extensions.loadCards()) {
            card.content = listOf("Ann", "Table 2")
            card.hue = 40
            val parcel = Parcel.obtain()
            card.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val back = Card.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            assertEquals(card, back)
            assertEquals(card.toString(), back.toString())
        }
        // Only id and hue count.
        val a = card("12")
        val b = card("12")
        assertEquals(a, b)
        assertEquals(12, a.hashCode())
        b.hue = 90
        assertNotEquals(a, b)
        assertNotEquals(card("41"), card("27"))
    }
}
