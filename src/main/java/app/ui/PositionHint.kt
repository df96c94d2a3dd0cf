package app.ui

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import i.d.a.f.a_2
import i.d.a.k_2
import prilerio.app.R

class PositionHint(private val activity: TooltipHost,
                   private val positionView: View, private val root: ViewGroup) {

    fun showText(gravity: Int, width: Int, text: String) {
        // The activity must also be a Context, or this cast throws.
        val context = activity as Context
        activity.setManager(k_2())
        val e = a_2(context, positionView, root, text, width)
        e.f = gravity
        e.l = 0
        e.j = ContextCompat.getColor(context, R.color.colorBlack)
        activity.show(e)
    }

    /**
     * Both delays are in seconds and are multiplied by 1000 for postDelayed.
     */
    fun showThenHide(timeToHide: Long, hideDuration: Long, action: (() -> Unit)?) {
        Handler().postDelayed(
            {
                // The delay can outlive the activity, so the manager is not touched after
                // destruction.
                if (activity.isDestroyed) {
                    return@postDelayed
                }
                val manager = activity.getManager()!!
                val builder = activity.getBuilder()!!
                manager.a(builder.a())
                Handler().postDelayed(
                    {
                        activity.getManager()?.a(positionView)
                    },
                    hideDuration * 1000
                )
                // The action runs as soon as the hint shows, not after it hides.
                action?.invoke()
            }, timeToHide * 1000
        )
    }
}
