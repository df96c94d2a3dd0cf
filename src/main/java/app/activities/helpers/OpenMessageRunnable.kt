/*
 * Opens the message screen from the print screen. It copies the current card, custom text, first
 * preview entry, hue colours and purchase and flat-card flags into intent extras, then starts the
 * screen for a result with request code 1.
 */
package app.activities.helpers

import android.content.Intent
import prilerio.app.activities.MessageActivity
import prilerio.app.activities.PrintActivity

class OpenMessageRunnable(
    private val activity: PrintActivity
) : Runnable {
    override fun run() {
        Intent(
            activity,
            MessageActivity::class.java
        ).also {
            it.putExtra(
                "card",
                activity.card
            )
            it.putExtra(
                "customText",
                activity.customText
            )

            // The first item of the first preview row is read as a list of strings: the first
            // element is the name and the second, if present, the table, else null. Both
            // previewCards and its first row must be non-empty, or first() throws.
            val details = activity.previewCards.first().first() as List<String>

            it.putExtra(
                "name",
                details.first()
            )
            it.putExtra(
                "table",
                details.getOrNull(1)
            )
            it.putIntegerArrayListExtra(
                "hexColors",
                activity.cardHue.hexColors
            )
            it.putExtra(
                "purchased",
                activity.isPurchased
            )
            it.putExtra(
                "flatCards",
                activity.isFlatCards
            )

            activity.startActivityForResult(
                it,
                1
            )
        }
    }
}
