/*
 * Shows a tooltip anchored to positionView inside root, with the activity holding the manager and
 * builder between calls. showText installs a new ToolTipsManager and hands the activity a builder.
 * showThenHide reads both back with non-null assertions, so it throws unless they were set first,
 * for example by showText.
 */
package app.ui

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.support.v4.content.ContextCompat
import com.tomergoldst.tooltips.ToolTip
import com.tomergoldst.tooltips.ToolTipsManager
import prilerio.app.R

class PositionHint(private val activity: TooltipHost,
                   private val positionView: View, private val root: ViewGroup) {

    fun showText(gravity: Int, width: Int, text: String) {
        val context = activity as Context
        activity.setManager(ToolTipsManager())
        val e = ToolTip.Builder(context, positionView, root, text, width)
        e.setAlign(gravity)
        e.setGravity(0)
        e.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlack))
        activity.show(e)
    }

    /**
     * Both delays are in seconds, converted to milliseconds; afterHide runs right after the
     * tooltip is shown, not after it is dismissed.
     */
    fun showThenHide(timeToHide: Long, hideDuration: Long, afterHide: (() -> Unit)?) {
        Handler().postDelayed(
            {
                // If the activity was destroyed during the wait, nothing is shown and afterHide is
                // skipped.
                if (activity.isDestroyed()) {
                    return@postDelayed
                }
                val manager = activity.getManager()!!
                val builder = activity.getBuilder()!!
                manager.show(builder.build())
                Handler().postDelayed(
                    {
                        activity.getManager()?.findAndDismiss(positionView)
                    },
                    hideDuration * 1000
                )
                afterHide?.invoke()
            }, timeToHide * 1000
        )
    }
}
