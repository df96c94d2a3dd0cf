/*
 * Fills a card's two number text views with a table number, using the card's first font, its table
 * size and the activity's hue colour, and offsets the two views in mirrored directions. The
 * metrics supply the scale for text size and offsets and must carry a PrintActivity, because the
 * cast fails otherwise. Crop marks and hue are read from that activity on each update.
 */
package app.card

import android.support.constraint.ConstraintLayout
import android.support.v4.content.res.ResourcesCompat
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import prilerio.app.R
import prilerio.app.activities.PrintActivity

internal class CardNumberBinder constructor(
    private val card: Card,
    private val view: View,
    private val number: Int?,
    metrics: CardMetrics,
    private val container: ConstraintLayout?
) {

    private val activity = (metrics.activity as PrintActivity)

    private val numberView1 = view.findViewById<TextView>(R.id.number1)
    private val numberView2 = view.findViewById<TextView>(R.id.number2)

    private val textSize = metrics.textSize
    private val translationScale = metrics.translationScale

    // The print screen draws its number pages under this name.
    internal fun draw() = updateView()

    internal fun updateView() {
        // With no number, no text is set. If crop marks are on, the container is shown; otherwise
        // the view is hidden but still keeps its layout space.
        if (number == null) {
            when (activity.isCropMarks) {
                true -> container?.visibility = View.VISIBLE
                false -> view.visibility = View.INVISIBLE
            }
            return
        }
        for (textView in listOf(numberView1, numberView2)) {
            textView.typeface = ResourcesCompat.getFont(
                textView.context,
                card.font[0]
            )
            // The pixel size is tableSize times the metric text scale. For example, 180 × 0.1
            // gives 18 px.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, card.tableSize * textSize
            )
            textView.text =
                if (card.tableSpaced) " $number " else "$number"
            textView.setTextColor(
                activity.cardHue.hexColors[2].toInt()
            )
        }
        // The two views move in opposite directions. A tp[0] of 10 at scale 2 shifts one by +20
        // and the other by −20, and the Y shift applies only when a second entry exists.
        card.tablePosition?.let { tp ->
            numberView1.translationX = tp[0] * translationScale
            numberView2.translationX = -tp[0] * translationScale
            if (tp.size > 1) {
                numberView1.translationY = tp[1] * translationScale
                numberView2.translationY = -tp[1] * translationScale
            }
        }
    }
}
