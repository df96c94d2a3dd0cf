/*
 * Fills a RecyclerView with card views for the main screen. Each bind lays the card out through
 * CardLayoutHelper, sets the hue slider and edit badge, and attaches a click listener and a hue
 * listener that receive this adapter and the bound card. The hue listener also gets that bind's
 * helper. Binding also raises the scroll-depth figure kept in AnalyticsLogger.
 */
package app.adapters

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import app.analytics.AnalyticsLogger
import app.card.Card
import app.card.CardLayoutHelper
import app.card.CardMetrics
import prilerio.app.R
import prilerio.app.activities.MainActivity

/**
 * cards is typed as Any, but every item that gets bound must be a Card, since onBindViewHolder
 * casts it. factor defaults to the "template" metrics for the activity.
 */
class CardAdapter(
    private val cards: List<Any>,
    @JvmField val activity: MainActivity,
    @JvmField val spinner: ConstraintLayout,
    private val factor: CardMetrics = CardMetrics(
        "template",
        activity
    ),
    @JvmField
    var expanded: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as CardViewHolder).apply {
            val card = cards[position] as Card
            val layout = view.findViewById<ConstraintLayout>(
                R.id.cardView
            )
            val seekBar: SeekBar = view.findViewById(
                R.id.seekBar
            )
            val editBadge: ImageView = view.findViewById(
                R.id.editBadge
            )
            val helper = CardLayoutHelper(
                card,
                activity,
                this@CardAdapter.factor
            )

            // A new helper is made for each bind, so nothing from a recycled row's earlier card
            // carries over.
            helper.bind(
                layout,
                null
            )

            seekBar.progress = card.hue
            editBadge.tag = card.id
            seekBar.tag = "-"
            layout.setOnClickListener(
                CardClickListener(
                    this@CardAdapter,
                    card,
                    layout
                )
            )
            seekBar.setOnSeekBarChangeListener(
                HueSeekBarListener(
                    this@CardAdapter,
                    helper,
                    card
                )
            )
            // INVISIBLE rather than GONE keeps the badge's space, so the card layout stays the
            // same whether or not the badge shows.
            editBadge.visibility = if (activity.editedTags.contains(card.id)) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // Remember how far through the cards the user has scrolled, in percent
            ((activity.cards.indexOf(card) + 1).toFloat() / activity.cardCount * 100).toInt().let {
                // Example: a card at index 4 of 20 gives (4 + 1) / 20 * 100 = 25. The stored value
                // only ever rises, so scrolling back up never lowers it. A card not found in
                // activity.cards has index -1 and yields 0.
                if (it > AnalyticsLogger.maxScrolledPercent) {
                    AnalyticsLogger.maxScrolledPercent = it
                }
            }
        }
    }

    /**
     * Every row uses the card layout, and viewType is ignored. Inflating with attachToRoot false
     * leaves attaching the view to RecyclerView.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card, parent, false))

    override fun getItemCount(): Int =
        cards.size

    private inner class CardViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
