/*
 * Runs one of two actions on a PrintActivity, chosen by variant. Variant 0 rebuilds the print
 * layout, then sends a CardPrintAdapter built over the print group view to the system print
 * service. Variant 1 hides the loading spinner. Any other variant throws NullPointerException.
 */
package unnamed

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.LinearLayout
import app.ResourceIds
import app.adapters.CardPrintAdapter
import prilerio.app.R
import prilerio.app.activities.PrintActivity

public class PrintLambda(
  private val variant: Int,
  private val owner: Any
) : () -> Unit {
  override fun invoke() {
    when (variant) {
      0 -> {
        // The rebuild runs before the view lookup, so the adapter is created over the print group
        // as it stands after the rebuild.
        PrintActivity.rebuildPrintLayout(owner as PrintActivity)
        val activity = owner as PrintActivity
        val printView = activity.getViewById(ResourceIds.printGroup) as LinearLayout
        val printAdapter = CardPrintAdapter(
          activity,
          printView,
          activity.activeCards,
          activity.card
        )
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The attributes are built with no values set, so none are fixed before the job starts.
        printManager.print(activity.getString(R.string.place_card), printAdapter, PrintAttributes.Builder().build())
      }
      1 -> {
        val activity = owner as PrintActivity
        val loadingSpinner = activity.getViewById(ResourceIds.spinner) as ConstraintLayout
        loadingSpinner.visibility = View.GONE
      }
      else -> throw NullPointerException()
    }
  }
}
