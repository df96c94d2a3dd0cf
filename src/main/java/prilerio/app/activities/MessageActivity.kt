/*
 * Lets the user edit the message printed on a card, sizing parts of it through spans, then stores
 * the text, the size ranges and the flat-cards flag in preferences and returns the text and flag
 * as the activity result. onCreate picks the card, builds messageSize, styles editText from card
 * fields, and either redraws the spans of custom text or puts one span over the default watermark
 * text. The size menu item reshapes spans around the selection, and the flat switch toggles the
 * back view, the size item and the tooltip. flatCards, messageSize and customText are shared
 * across these paths.
 */
package prilerio.app.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AppCompatActivity
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.TextView

import app.analytics.AnalyticsLogger
import app.analytics.PrintOption
import app.activities.helpers.MessageFocusListener
import app.card.Card
import app.card.CardLayoutHelper
import app.card.CardMetrics
import app.card.ColorPicker
import app.ui.BillingSetup
import app.ui.ElapsedTimer
import app.ui.HighlightRange
import app.ui.PositionHint
import app.ui.Selection
import app.ui.TextHighlighter
import app.ui.TextSizer
import app.ui.TooltipHost

import com.tomergoldst.tooltips.ToolTip
import com.tomergoldst.tooltips.ToolTipsManager

import kotlinx.android.synthetic.main.activity_message.*

import lib.common.core.base.ext.util.Extensions

import unnamed.MessageTextAction

import prilerio.app.R

class MessageActivity: AppCompatActivity(), TooltipHost {

    /**
     * Filled through setManager from TooltipHost and stays null until then; onSwitchTapped uses it
     * to dismiss the size tooltip.
     */
    var tooltip: ToolTipsManager? = null
    /**
     * Holds the last builder passed to show(), which getBuilder hands back.
     */
    var listener: ToolTip.Builder? = null
    var isTooltipVisible = false
    /**
     * Extra factor on top of the metrics scales: with thumbScale 1, margin = (20 * 1 *
     * 0.92).toInt() = 18 px.
     */
    val scale = 0.92f
    lateinit var card: Card
    lateinit var website: String
    lateinit var lastText: String
    lateinit var messageSize: TextSizer
    lateinit var hexColors: ArrayList<Int>
    /**
     * Null means no custom text was passed in, so the watermark text is shown.
     */
    var customText: String? = null
    /**
     * Set at the start of onBackPressed and read through suppressKeyboard.
     */
    var finishing = false
    @JvmField var purchased = false
    /**
     * When true, the back view is hidden and the size menu item is disabled.
     */
    var flatCards = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)

        BillingSetup.setUpBilling(this)
        Extensions.applyTitle(this)

        // Fallback order is intent extra, then the card saved in preferences, then the first
        // loaded card; App.preferences must be non-null here or !! throws.
        card = intent.getParcelableExtra<Card>("card") ?: Extensions.readSavedCard(App.preferences!!)
                ?: Extensions.loadCards()[0]
        customText = intent.getStringExtra("customText")
        // Colors are derived from the card only when the caller sends none.
        hexColors = intent.getIntegerArrayListExtra("hexColors") ?:
                ColorPicker.buildHexColorsForCard(card)
        purchased = intent.getBooleanExtra("purchased", false)
        website = getString(R.string.watermark)
        flatCards = intent.getBooleanExtra("flatCards", false)

        val metrics = CardMetrics("template", this)
        // Must exist before the editText styling below, which reads baseSize.
        messageSize = TextSizer(card.size[2], metrics.layoutScale * scale)

        val cardHelper = CardLayoutHelper(CardLayoutHelper.assignName(card, this), this, metrics)
        cardHelper.bind(cardView, null)
        val thumbScale = metrics.thumbScale

        editText.setText(customText ?: website, TextView.BufferType.EDITABLE)
        // A font list of exactly three entries uses its third entry; any other size uses the
        // first.
        editText.typeface = ResourcesCompat.getFont(this,
                if (card.font.size == 3) card.font[2] else card.font[0])
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize.baseSize)
        editText.setLineSpacing(0f, card.spacing[1])
        // The watermarkSecondColor flag picks between entries 3 and 2 of hexColors.
        editText.setTextColor(if (card.watermarkSecondColor) hexColors[3] else hexColors[2])
        val margin = (20 * thumbScale * scale).toInt()
        editText.setPadding(margin, 0, margin, 0)

        // The vertical shift applies only when position has a fourth entry; it moves the text up
        // by that entry times thumbScale.
        if (card.position.size > 3) {
            val translation = card.position[3]
            editText.translationY = -translation!! * thumbScale
        }

        // Custom text that differs from the watermark keeps its spans and gets them redrawn;
        // otherwise one span covers the whole text, and select-all on focus lets the first
        // keystroke replace it.
        if (customText != null) {
            if (customText != website) {
                val editable = editText.text
                TextHighlighter.highlightSpans(editable, messageSize)
                TextHighlighter.highlightBreaks(editable, messageSize)
            } else {
                resetTextSize()
                editText.setSelectAllOnFocus(true)
            }
        } else {
            resetTextSize()
            editText.setSelectAllOnFocus(true)
        }

        // The size menu item is disabled later, in onCreateOptionsMenu.
        if (flatCards) {
            back.visibility = View.GONE
            flatSwitch.isChecked = true
        }

        Extensions.addTextWatcher(editText, MessageTextAction(0, this),
                MessageTextAction(1, this))

        // In flat mode the field is not focused, so the keyboard does not open.
        if (!flatCards) {
            editText.requestFocus()
        }

        // The listener receives this activity, so it can read suppressKeyboard.
        editText.onFocusChangeListener = MessageFocusListener(this)

        showSizeTooltip()
        BillingSetup.connectBilling(application)
        // Replaces the shared timer; onResume restarts it and onPause pauses it.
        ElapsedTimer.current = ElapsedTimer()
    }

    override fun onBackPressed() {

        // Set first, so focus changes during finish leave the keyboard alone.
        finishing = true
        // Text equal to the watermark is stored and returned as null, so the next visit shows the
        // default again.
        val text = editText.text.toString().takeUnless {it == website}
        App.preferences?.let {Extensions.putString(it, "customText", text)}

        // Taken before the ranges are rewritten, so the check after finish() can tell whether they
        // changed.
        val startingKey = buildSettingsKey()

        val largeRanges = ArrayList<HighlightRange>()
        val smallRanges = ArrayList<HighlightRange>()
        // Spans of regularSize go to the list saved under "large" and spans of largeSize go to
        // "small"; spans of any other size are not saved.
        for (range in Extensions.getSizeRanges(editText.text, 0, editText.text.length)) {
            if (range.size == messageSize.regularSize) {
                largeRanges.add(range)
            } else if (range.size == messageSize.largeSize) {
                smallRanges.add(range)
            }
        }
        App.preferences?.let {Extensions.putRanges(it, largeRanges, "large")}
        App.preferences?.let {Extensions.putRanges(it, smallRanges, "small")}

        App.preferences?.let {Extensions.putBoolean(it, "flatCards", flatCards)}

        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("customText", text)
            putExtra("flatCards", flatCards)
        })
        finish()

        // Reads as: text changed, or the stored ranges changed while text is non-null. Unchanged
        // watermark text with new ranges has text null, so nothing is sent.
        if ((text != customText) || buildSettingsKey() != startingKey && text != null) {
            val range = Selection(0, editText.text.length)
            messageSize.classifyRanges(Extensions.getSizeRanges(editText.text, range.start, range.end),
                    range).let {AnalyticsLogger.sendMessage(card.ref, text ?: "", it)
            }
        }

        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(messageRoot.windowToken, 0)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.message_options, menu)
        if (flatCards) menu.logOptionDisabled()
        return true
    }

    /**
     * Disables the size item and sets its icon to half opacity (128 of 255); onSwitchTapped
     * reverses this through getItem(0).
     */
    private fun Menu.logOptionDisabled() {
        findItem(R.id.size).apply {
            isEnabled = false
            icon.alpha = 128
        }
    }

    /**
     * The size item resizes the selection and any other item acts as back; run's last expression
     * makes the result always true.
     */
    override fun onOptionsItemSelected(option: MenuItem) = option.run {

        if (itemId == R.id.size) {
            val editable = editText.text
            val selectionStart = editText.selectionStart
            val selectionEnd = editText.selectionEnd

            var selection = Selection(selectionStart, selectionEnd)

            // A bare cursor widens to the whole text, and that range is selected visibly as well.
            if (selection.start == selection.end) {
                editText.setSelection(0, editable.length)
                selection = Selection(0, editable.length)
            }

            val selectedSizeSpans: List<HighlightRange> =
                    Extensions.getSizeRanges(editable, selection.start, selection.end)

            // classifyRanges picks the size to set from the existing spans over the selection;
            // sizeFor maps it to a span size, and null means no new span is added.
            val setSize = messageSize.classifyRanges(selectedSizeSpans, selection)

            val setSpan = messageSize.sizeFor(setSize)

            // Re-applies the parts of each existing size span that lie outside the selection
            for (range in selectedSizeSpans) {

                val (span, start, end, sizeSet) = range
                editable.removeSpan(span)
                if (!(range.start == selection.start && range.end == selection.end)) {

                    // Spans lying inside the selection are dropped, and the others keep only their
                    // parts outside it. With selection 5..10, span 2..15 becomes 2..5 and 10..15,
                    // span 7..12 becomes 10..12, span 2..7 becomes 2..5, and span 6..9 is dropped.
                    if (!(selection.start < start && selection.end > end)
                            && !(selection.start == start && selection.end > end)
                            && !(selection.start < start && selection.end == end)) {
                        if ((start < selection.start && end > selection.end) ||
                                (start == selection.start && end > selection.end) ||
                                (start < selection.start && end == selection.end)) {
                            Extensions.setSizeSpan(editable, sizeSet, start, selection.start)
                        } else if (start > selection.start) {} else {
                            // The span starts before the selection and ends inside it, so only the
                            // left piece is kept and continue skips the right piece below.
                            Extensions.setSizeSpan(editable, sizeSet, start, selection.start)

                            continue
                        }
                        Extensions.setSizeSpan(editable, sizeSet, selection.end, end)
                    }
                }
            }
            // Added after the old pieces are restored, so it alone covers the selection.
            if (setSpan != null) {
                Extensions.setSizeSpan(editable, setSpan, selection.start, selection.end)
            }
            // Redrawn after the spans change, because highlightBreaks reads them.
            TextHighlighter.highlightBreaks(editText.text, messageSize)
            editText.setSelection(0)
            editText.setSelection(selection.start, selection.end)
            ++AnalyticsLogger.timesSizeButtonTapped
        } else {
            onBackPressed()
        }
        true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Recorded every time the window regains focus, not only on the first showing.
        if (hasFocus) App.preferences?.let {Extensions.recordScreen(it, "message")}
    }

    override fun onResume() {
        super.onResume()
        ElapsedTimer.current?.restart()
        // Runs 600 ms later, so the scroll happens once the restored layout is ready.
        scrollCardDown(600)
    }

    override fun onPause() {
        super.onPause()
        ElapsedTimer.current?.pause()
    }

    /**
     * Runs 350 ms after the tap. Turning flat cards off re-enables the size item (menu item 0),
     * shows the back view and tooltip, and refocuses and scrolls; turning it on reverses the item
     * and back view and dismisses the tooltip.
     */
    fun onSwitchTapped(view: View) {
        Handler().postDelayed( {
            with(toolbar.menu.getItem(0)) {
                if (flatCards) {
                    back.visibility = View.VISIBLE
                    isEnabled = true
                    icon.alpha = 255
                    flatCards = false
                    AnalyticsLogger.sendMenu(PrintOption.FLAT_CARDS_OFF)
                    showSizeTooltip()
                    editText.setSelectAllOnFocus(true)
                    editText.requestFocus()
                    scrollCardDown(600)
                } else {
                    back.visibility = View.GONE
                    isEnabled = false
                    icon.alpha = 128
                    flatCards = true
                    tooltip?.findAndDismiss(sizeTooltipPosition)
                    isTooltipVisible = true
                    AnalyticsLogger.sendMenu(PrintOption.FLAT_CARDS_ON)
                }
            }
        }, 350)
    }

    /**
     * Posted on a Handler of the calling thread, so the scroll runs there after the delay.
     */
    fun scrollCardDown(delay: Long) {
        Handler().postDelayed( {
            cardContainer.fullScroll(ScrollView.FOCUS_DOWN)
        }, delay)
    }

    // Key describing the stored large and small size ranges
    fun buildSettingsKey(): String =
            "L${App.preferences!!.getString("largeStarts", "")}" +
            "${App.preferences!!.getString("largeEnds", "")}S" +
            "${App.preferences!!.getString("smallStarts", "")}" +
            "${App.preferences!!.getString("smallEnds", "")}"

    /**
     * Shown while the stored count is under 3; the count rises only after a hide, so a count of 2
     * allows one more showing and stores 3. Without preferences the count reads as 0.
     */
    private fun showSizeTooltip() {
        if (flatCards) return
        val showed = App.preferences?.getInt("timesSizeTooltipShown", 0) ?: 0
        if (showed < 3) {
            PositionHint(this, sizeTooltipPosition, messageRoot).apply {
                showText(2, 1, getString(R.string.size_tooltip))
                showThenHide(2, 12, afterHide = {App.preferences?.let {
                        Extensions.putInt(it, "timesSizeTooltipShown", (showed + 1))}})
            }
        }
    }

    /**
     * Lays one largeSize span over the whole text without removing existing spans.
     */
    fun resetTextSize() = with(editText) {
        val editable = text
        Extensions.setSizeSpan(editable, messageSize.largeSize, 0, text.length)
    }

    /**
     * An IndexOutOfBoundsException is swallowed, leaving any spans removed before it removed.
     */
    private fun clearSizeSpans() {
        try {
            val spans = Extensions.getSizeSpans(editText.text, 0, editText.text.length)
            for (span in spans) {
                editText.text.removeSpan(span)
            }
        } catch (e: IndexOutOfBoundsException) {}
    }

    // While the screen is finishing, focus changes leave the keyboard as it is.
    val suppressKeyboard get() = finishing

    /**
     * Returns null when no view in the layout has this id.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * These four members store and return the tooltip manager and builder for TooltipHost callers.
     */
    override fun setManager(manager: ToolTipsManager?) { tooltip = manager }

    override fun getManager() = tooltip

    override fun show(builder: ToolTip.Builder) { listener = builder }

    override fun getBuilder() = listener

    companion object {
        @JvmStatic
        fun getWebsite(activity: MessageActivity) = activity.website

        @JvmStatic
        fun getLastText(activity: MessageActivity) = activity.lastText

        @JvmStatic
        fun clearSizeSpansOf(activity: MessageActivity) = activity.clearSizeSpans()
    }
}
