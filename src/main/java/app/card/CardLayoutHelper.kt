/*
 * Lays out one card inside a given view: its two text lines, the watermark and the background,
 * with text size, colors, constraints, padding and offsets taken from the card's settings and from
 * the mode string carried in the metrics id. bind resolves the views, sets text and fonts, and
 * computes a text size. It then hands over to bindTail, which in print mode trims that size
 * against the printable width, applies sizes, colors, chain constraints, padding and offsets, and
 * finally calls the callback. The lateinit views, background and textSize are state that bind
 * fills for bindTail and applyTheme, so applyTheme can only run after a template-mode bind has
 * loaded the background. The companion shows the last tagged slots of a container and fills card
 * content from string resources.
 */
package app.card

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.content.res.ResourcesCompat
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.BitmapUtils
import app.ui.ColorFilters
import app.ui.Highlight
import app.ui.TextHighlighter
import app.ui.TrimMode
import prilerio.app.R
import prilerio.app.activities.PrintActivity
import lib.common.core.base.ext.util.Extensions
import app.card.ConstraintLimits as ChainBuilder

class CardLayoutHelper(private val card: Card, private val activity: Activity, private val factor: CardMetrics) {
    private lateinit var front: ConstraintLayout
    private lateinit var image: ConstraintLayout
    private lateinit var text1: TextView
    private lateinit var text2: TextView
    private var watermark: TextView? = null
    private var background: Drawable? = null
    private var textSize: Float = 0f
    private lateinit var charLimit: CharLimit
    /**
     * Every branch below compares this against "template", "preview" or "print".
     */
    private val mode = factor.id
    /**
     * Only a PrintActivity can switch on crop-mark centering and borderless cards; any other
     * activity leaves both false.
     */
    private val isCentered = (activity is PrintActivity) && activity.isCropMarks
    private val isBorderless = (activity is PrintActivity) && activity.isFlatCards

    fun bind(view: View, callback: (() -> Unit)? = null) {
        // Without content nothing else is bound and the lateinit fields stay unset; the view is
        // hidden unless crop marks are on, where it stays visible.
        if (card.content == null) {
            if (!isCentered) view.visibility = View.GONE
            return
        }
        front = view.findViewById(R.id.front)
        // The background goes on this view, which under crop marks is a separate centering view
        // rather than the front.
        image = if (!isCentered) front else view.findViewById(R.id.centerer)
        text1 = view.findViewById(R.id.firstLine)
        text2 = view.findViewById(R.id.secondLine)
        watermark = view.findViewById(R.id.watermark)
        charLimit = CharLimit(card.maxChars, card.maxLineChars, card.maxFactor, card.maxReduceLine, card.content!!)
        if (mode == "template") {
            // The alternate drawable is used only for single-line content; otherwise the regular
            // drawable is loaded.
            background = BitmapUtils.loadDrawable(
                if (card.altDrawable != null) if (card.content!!.size == 1) card.altDrawable!! else card.drawable else card.drawable,
                activity,
                TrimMode.FULL)
        }
        // Template mode rebuilds a packed vertical chain with the guideline at half height and
        // zeroes padding and translations before bindTail sets them again from the card.
        if (mode == "template") {
            text2.visibility = View.VISIBLE
            val constraintSet = buildConstraintSet()
            constraintSet.setGuidelinePercent(R.id.upperLimit, 0.5f)
            // Vertical packed chain of both lines between the top and bottom of the front
            constraintSet.createVerticalChain(front.id, ConstraintSet.TOP, front.id, ConstraintSet.BOTTOM,
                intArrayOf(text1.id, text2.id), null, ConstraintSet.CHAIN_PACKED)
            constraintSet.applyTo(front)
            text1.setLineSpacing(0f, 1.0f)
            text1.setPadding(0, 0, 0, 0)
            text2.setPadding(0, 0, 0, 0)
            text1.translationY = 0f
            text1.translationX = 0f
            text2.translationY = 0f
            text2.translationX = 0f
        }
        if (mode == "preview") {
            view.visibility = View.VISIBLE
            text2.visibility = View.VISIBLE
        }
        text1.text = if (card.uppercase) card.content!![0].toUpperCase() else card.content!![0]
        if (card.content!!.size > 1) {
            text2.text = if (card.uppercase) card.content!![1].toUpperCase() else card.content!![1]
        } else {
            // Single-line cards hide the second line, which the margin, position and chain
            // branches below also check for.
            text2.visibility = View.GONE
        }
        if (mode == "template") {
            image.background = background
        } else if (activity is PrintActivity) {
            // Single-line cards with an alternate drawable take the activity's alternate
            // backgrounds, which are then expected to be non-null.
            if (card.altDrawable != null && card.content!!.size == 1) {
                if (mode == "preview") {
                    image.background = activity.cardHue.altBackgrounds!!.preview
                } else {
                    image.background = activity.cardHue.altBackgrounds!!.print
                }
            } else {
                if (mode != "preview") {
                    image.background = activity.cardHue.backgrounds.print
                } else {
                    image.background = activity.cardHue.backgrounds.preview
                }
            }
        }
        text1.typeface = ResourcesCompat.getFont(activity, card.font[0])
        text2.typeface = ResourcesCompat.getFont(activity, card.font[1])
        // A third font, when present, styles the watermark; otherwise the watermark reuses the
        // first line's font.
        if (card.font.size == 3) {
            watermark?.typeface = ResourcesCompat.getFont(activity, card.font[2])
        } else {
            watermark?.typeface = ResourcesCompat.getFont(activity, card.font[0])
        }
        var factor2: Float
        // For two lines whose first line is longer than expandChars the size drops to 80%; with
        // expandChars 10 and a 12-character first line, factor2 is 0.8.
        if (card.content!!.size == 2 && card.expandChars != null) {
            factor2 = if (card.content!![0].length > card.expandChars!!) 0.800f else 1.0f
        } else {
            factor2 = 1.0f
        }
        val limit = charLimit
        // Shrinking applies when the first of two lines exceeds maxPrimary, when a single line
        // exceeds maxPrimary, or when the total exceeds maxOverall.
        if (limit.maxPrimary != null && limit.lines.size == 2 && limit.lines[0].length > limit.maxPrimary as Int ||
            limit.maxPrimary != null && limit.lines.size == 1 && limit.totalLength() > limit.maxPrimary as Int ||
            limit.maxOverall != null && limit.totalLength() > limit.maxOverall as Int) {
            val max = card.size[0] * factor.scale
            val limit2 = charLimit
            val base = limit2.reduceFactor!!
            val actual: Int
            val allowed: Int
            // Picks the length and limit matching whichever condition tripped; forceSingle counts
            // the whole text even though only the first line overflowed.
            if (limit2.maxPrimary != null && limit2.lines.size == 2 && limit2.lines[0].length > limit2.maxPrimary as Int) {
                actual = if (!limit2.forceSingle) limit2.lines[0].length else limit2.totalLength()
                allowed = limit2.maxPrimary as Int
            } else if (limit2.maxPrimary == null || limit2.lines.size != 1) {
                actual = limit2.totalLength()
                allowed = limit2.maxOverall!!
            } else {
                actual = limit2.totalLength()
                allowed = limit2.maxPrimary as Int
            }
            // Every character above the limit shrinks the text by another factor
            textSize = Math.pow(base.toDouble(), (actual - allowed).toDouble()).toFloat() * max
        } else if (card.reduceAfterChars != null) {
            // Only a single line no longer than reduceAfterChars takes shortTextFactor; every
            // other case keeps the plain scaled size.
            if (card.content!!.size == 1) {
                if (card.content!![0].length <= card.reduceAfterChars as Int) {
                    textSize = card.size[0] * factor.scale
                    factor2 = card.shortTextFactor
                } else {
                    textSize = card.size[0] * factor.scale
                }
            } else {
                textSize = card.size[0] * factor.scale
            }
        } else {
            textSize = card.size[0] * factor.scale
        }
        // The length factor is applied on top of whichever size was chosen above.
        textSize *= factor2
        bindTail(view, callback)
    }

    // The print screen draws its print pages under this name.
    fun draw(view: View, callback: (() -> Unit)? = null) = bind(view, callback)

    private fun bindTail(view: View, callback: (() -> Unit)?) {
        // In print mode the first line's measured width is compared with the printable width.
        // Without crop marks that width is 268; with margin [10] it becomes 268 - 20 = 248.
        if (mode == "print") {
            var text = card.content!![0]
            if (card.uppercase) text = text.toUpperCase()
            val metrics = measureText(ResourcesCompat.getFont(activity, card.font[0])!!, textSize, text)
            var space = if (isCentered) if (isBorderless) 271 else 252 else 268
            space -= if (card.margin.size == 1) {
                card.margin[0] * 2
            } else {
                // A six-value margin uses its single-line pair (4, 5) or its first-line pair (0,
                // 1) to match the padding applied later.
                if (card.content!!.size == 1) card.margin[5] + card.margin[4] else card.margin[1] + card.margin[0]
            }
            // Widest half when the text would be broken at the space nearest to its middle
            val size = if (metrics > space * 1.03) {
                // The replacement keeps the length unchanged, so indices found here cut the
                // original text at the same places.
                val line = text.replace("[_\n]".toRegex(), " ")
                if (!line.contains(" ")) metrics else {
                    // Picks the space nearest the middle, the later one on a tie; for "AB CDE FG"
                    // the middle is 4, the spaces are at 2 and 6, and both are 2 away, so the
                    // split gives "AB CDE" and "FG".
                    val middle = kotlin.math.floor(line.length * 0.50).toInt()
                    val min = line.lastIndexOf(' ', middle)
                    var max = line.indexOf(' ', middle + 1)
                    if (min != -1 && (max == -1 || middle - min < max - middle)) max = min
                    val substring1 = text.substring(0, max)
                    val width1 = measureText(ResourcesCompat.getFont(activity, card.font[0])!!, textSize, substring1)
                    val substring2 = text.substring(max + 1, text.length)
                    val width2 = measureText(ResourcesCompat.getFont(activity, card.font[0])!!, textSize, substring2)
                    Math.max(width1, width2)
                }
            } else 0
            // Text that nearly fills the printable width is shrunk a little
            if (metrics <= space && metrics > space * 0.97 ||
                metrics > space && metrics < space * 1.03 ||
                size > space * 0.97) {
                textSize *= 0.94f
            }
        }

        // Only the first line carries the computed size; the second line and the watermark use
        // their fixed scaled sizes.
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, card.size[1] * factor.scale)
        watermark?.setTextSize(TypedValue.COMPLEX_UNIT_PX, card.size[2] * factor.scale)
        text1.setLineSpacing(0f, card.spacing[0])
        watermark?.setLineSpacing(0f, card.spacing[1])

        // Print screens color from the activity's hue, using index 3 or 2 for the watermark;
        // elsewhere the card's own color strings are parsed and the watermark color is left alone.
        if (activity is PrintActivity) {
            text1.setTextColor(activity.cardHue.hexColors[0])
            text2.setTextColor(activity.cardHue.hexColors[1])
            if (card.useAltWatermarkColor) {
                watermark?.setTextColor(activity.cardHue.hexColors[3])
            } else {
                watermark?.setTextColor(activity.cardHue.hexColors[2])
            }
        } else {
            text1.setTextColor(Color.parseColor(card.color[0]))
            text2.setTextColor(Color.parseColor(card.color[1]))
        }

        // Inverted styles pass the second line first; the third argument is 2 for packed styles
        // and 0 for spread ones.
        if (card.chainStyle != null) {
            val constraintSet = buildConstraintSet()
            val chain = ChainBuilder(constraintSet, card.chainWeights, isCentered && !isBorderless)
            when (card.chainStyle) {
                "spreadInverted" -> chain.createChain(text2.id, text1.id, 0)
                "packed" -> chain.createChain(text1.id, text2.id, 2)
                "spread" -> chain.createChain(text1.id, text2.id, 0)
                "packedInverted" -> chain.createChain(text2.id, text1.id, 2)
                "fixed" -> if (card.content?.size == 1) {
                    chain.createChain(text1.id, text2.id, 2)
                } else {
                    val first = text1.id
                    val second = text2.id
                    // Lines sit above and below the upper limit guideline
                    chain.constraintSet.connect(first, ConstraintSet.BOTTOM, R.id.upperLimit, ConstraintSet.TOP, 0)
                    chain.constraintSet.connect(second, ConstraintSet.TOP, R.id.upperLimit, ConstraintSet.BOTTOM, 0)
                }
                "stackedFromTopInverted" -> if (card.content?.size == 1) {
                    chain.createChain(text2.id, text1.id, 2)
                } else {
                    val top = text2.id
                    val below = text1.id
                    val frontId = front.id
                    chain.constraintSet.connect(top, ConstraintSet.TOP, frontId, ConstraintSet.TOP, 0)
                    chain.constraintSet.connect(below, ConstraintSet.TOP, top, ConstraintSet.BOTTOM, 0)
                }
            }
            constraintSet.applyTo(front)
        }

        // One margin value pads both sides of both lines; six values give a pair each to the first
        // and second line, and single-line cards replace the first line's pair with values 4 and
        // 5. Other lengths add no padding.
        if (card.margin.size == 1) {
            setScaledPadding(text1, card.margin[0], card.margin[0])
            setScaledPadding(text2, card.margin[0], card.margin[0])
        } else if (card.margin.size == 6) {
            setScaledPadding(text1, card.margin[0], card.margin[1])
            setScaledPadding(text2, card.margin[2], card.margin[3])
            if (card.content!!.size == 1) {
                setScaledPadding(text1, card.margin[4], card.margin[5])
            }
        }

        if (watermark != null) {
            setScaledPadding(watermark!!, 20, 20)
        }
        // Positions are negated, so a positive value lifts the line; position 10 at vScale 2 gives
        // -20 px. For single-line cards position[2] overrides the first line's offset.
        text1.translationY = -card.position[0]!! * factor.vScale
        text2.translationY = -card.position[1]!! * factor.vScale
        if (card.content!!.size == 1 && card.position[2] != null) {
            text1.translationY = -card.position[2]!! * factor.vScale
        }
        if (watermark != null) {
            // Under crop marks the watermark drops a further 2.5 × vScale, added to its own
            // optional offset.
            val extra = if (isCentered) 2.5F * factor.vScale else 0f
            if (card.position.size > 3) {
                watermark?.translationY = extra + card.position[3]!! * factor.vScale
            } else {
                watermark?.translationY = extra
            }
        }

        if (mode == "template") applyTheme(card.hue)

        if (isBorderless && !card.needsDashes) view.background = null

        // The styled watermark is built once and cached on the activity. An unpurchased print, a
        // missing custom text, or one equal to the default string yields the default string
        // highlighted across its full length.
        if (activity is PrintActivity) {
            if (activity.styledText == null) {
                val highlight = Highlight(card.size[2], factor.scale)
                val purchase = activity.getString(R.string.watermark)
                val customText = activity.customText
                val text = if ((mode == "print" && !activity.isPurchased) || customText == null || customText == purchase) {
                    SpannableString(purchase).apply { Extensions.setSpan(this, highlight.span, 0, length) }
                } else {
                    SpannableString(customText).apply {
                        TextHighlighter.highlightRanges(this, highlight)
                        TextHighlighter.underlineRanges(this, highlight)
                    }
                }
                activity.styledText = text
            }
            watermark?.text = activity.styledText
        }

        // The callback runs only after every property above is set.
        callback?.invoke()
    }

    /**
     * Needs the background loaded by a template-mode bind; in any other mode it is null and the
     * forced unwrap throws.
     */
    fun applyTheme(colorFilter: Int) {
        ColorFilters.applyColorFilter(background!!, colorFilter, card.bwImageIntensity)
        image.background = background
        text1.setTextColor(ColorFilters.computeTextColor(card.color[0], colorFilter, card, true))
        text2.setTextColor(ColorFilters.computeTextColor(card.color[1], colorFilter, card))
    }

    private fun setScaledPadding(textView: TextView, left: Int, right: Int) {
        val ratio = factor.ratio
        // Margins are scaled by the metrics ratio and truncated; 20 at ratio 0.55 gives 11 px.
        textView.setPadding((left * ratio).toInt(), 0, (right * ratio).toInt(), 0)
    }

    // Copies the constraints of all children of the front and clears the vertical ones of both lines
    private fun buildConstraintSet(): ConstraintSet {
        val result = ConstraintSet()
        val constraintLayout = front
        result.clone(constraintLayout)
        result.clear(text1.id, ConstraintSet.TOP)
        result.clear(text1.id, ConstraintSet.BOTTOM)
        result.clear(text2.id, ConstraintSet.TOP)
        result.clear(text2.id, ConstraintSet.BOTTOM)
        return result
    }

    /**
     * Returns the width of the glyphs' tight bounding box, not the advance width, using a fresh
     * Paint on each call.
     */
    private fun measureText(typeface: Typeface, textSize: Float, text: String): Int {
        val paint = Paint()
        val bounds = Rect()
        paint.typeface = typeface
        paint.textSize = textSize
        paint.getTextBounds(text, 0, text.length, bounds)
        return bounds.width()
    }

    companion object {
        // The print pages and the preview hide the empty slots of a last page under these names.
        fun hideCards(container: ViewGroup, n: Int, forced: Boolean) = showLastChildren(container, n, forced)

        fun hideEmptySlots(container: ViewGroup, n: Int, forced: Boolean) = showLastChildren(container, n, forced)

        /**
         * Shows the last n views tagged "hider"; with five tagged views and n = 2 only the final
         * two are made visible. forced first makes all of them invisible; otherwise the rest keep
         * their current visibility. A negative n throws.
         */
        fun showLastChildren(container: ViewGroup, n: Int, forced: Boolean) {
            val elements = Extensions.findTaggedViews(container, "hider")
            if (forced) {
                for (element in elements) {
                    element.visibility = View.INVISIBLE
                }
            }
            val shown = when {
                n < 0 -> throw IllegalArgumentException("Requested element count $n is less than zero.")
                n == 0 -> emptyList()
                n >= elements.size -> elements
                n == 1 -> listOf(elements.last())
                else -> elements.subList(elements.size - n, elements.size)
            }
            for (element in shown) {
                element.visibility = View.VISIBLE
            }
        }

        /**
         * Mutates each card in place and returns the same list: one resource gives one line, any
         * other count uses the first two, and a missing resource gives the default pair of names.
         */
        fun assignNames(cards: List<Card>, context: Context): List<Card> {
            for (card in cards) {
                card.content = card.resource?.let { when (it.size) {
                    1 -> listOf(context.getString(it[0]))
                    else -> listOf(context.getString(it[0]), context.getString(it[1]))
                } } ?: listOf(context.getString(R.string.name1), context.getString(R.string.table_one))
            }
            return cards
        }

        fun assignName(card: Card, context: Context): Card {
            assignNames(listOf(card), context)
            return card
        }
    }
}
