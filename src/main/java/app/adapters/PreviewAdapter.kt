/*
 * Renders print-preview pages in a RecyclerView. Each item of data is either a page of card
 * contents or a page of numbers, told apart by Extensions.isCardPage. getItemViewType and
 * onCreateViewHolder pick a layout from that kind and the activity's crop-mark and flat-card
 * options. onBindViewHolder then fills the views tagged "card" or "number". One Card and one
 * CardLayoutHelper serve every page: the card's content is overwritten before each slot is bound,
 * so afterwards the card holds the content of the last slot bound.
 */
package app.adapters

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.card.Card
import app.card.CardLayoutHelper
import app.card.CardMetrics
import app.card.CardNumberBinder
import lib.common.core.base.ext.util.Extensions
import prilerio.app.R
import prilerio.app.activities.PrintActivity

class PreviewAdapter(
    private val data: List<List<Any>>,
    private val card: Card,
    private val activity: PrintActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The "preview" metrics are shared by the card helper and every number binder.
     */
    private val factor = CardMetrics(
        "preview",
        activity
    )

    private val helper = CardLayoutHelper(
        card,
        activity,
        factor
    )

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        ((holder as PreviewViewHolder).view as ViewGroup).apply {
            val isCardRow = Extensions.isCardPage(data[position])
            if (isCardRow) {
                // The row holds one entry per filled slot. With crop marks, the remaining slots
                // are hidden below; for example, a flat page holding 7 cards hides 10 - 7 = 3.
                val row = data[position]
                Extensions.findTaggedViews(
                    this@apply,
                    "card"
                ).also {
                    // Slot index matches row index. Each entry must be a List<String> or null, and
                    // slots past the row's end get null content.
                    it.forEachIndexed { index, view ->
                        card.apply { this.content = row.getOrNull(index) as List<String>? }
                        this@PreviewAdapter.helper.bind(view)
                    }
                }
                // A page holds 10 flat cards or 6 other cards
                if (activity.isCropMarks) CardLayoutHelper.hideEmptySlots(
                    this@apply,
                    (if (activity.isFlatCards) 10 else 6) - row.size,
                    true
                )

                activity.styledText = null
            } else {
                data[position].also { row ->
                    Extensions.findTaggedViews(
                        this@apply,
                        "number"
                    ).also {
                        // The nullable lookup allows a layout without a hider view; whatever is
                        // found is handed to every number binder.
                        val layout = findViewById<ConstraintLayout?>(R.id.hider)

                        // Each number slot takes the row entry at the same index as an Int, or
                        // null past the row's end.
                        it.forEachIndexed { index, view ->
                            CardNumberBinder(
                                card,
                                view,
                                row.getOrNull(index) as Int?,
                                factor,
                                layout
                            ).updateView()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return PreviewViewHolder(
            LayoutInflater.from(parent.context).inflate(
                when (viewType) {
                    // Card pages have four layouts, covering crop marks versus dashed and flat
                    // versus other cards. Number pages vary only by crop marks. The options are
                    // read when a holder is created, so holders already made keep their layout if
                    // the options change later.
                    0 -> when (activity.isCropMarks) {
                        true -> when (activity.isFlatCards) {
                            true -> R.layout.preview_flat_cards_marks
                            else -> R.layout.preview_cards_marks
                        }
                        else -> when (activity.isFlatCards) {
                            true -> R.layout.preview_flat_cards_dashed
                            else -> R.layout.preview_cards_dashed
                        }
                    }
                    else -> when (activity.isCropMarks) {
                        true -> R.layout.preview_numbers_marks
                        else -> R.layout.preview_numbers_dashed
                    }
                },
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int =
        data.size

    // 0 for rows of cards, 1 for rows of numbers
    override fun getItemViewType(position: Int): Int =
        if (!Extensions.isCardPage(data[position])) {
            1
        } else {
            0
        }

    private inner class PreviewViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
