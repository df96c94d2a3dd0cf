/*
 * Animates the drawer's height: on each frame of a ValueAnimator, which must produce Int values,
 * the animated value becomes the drawer layout's height in pixels.
 */
package app.activities.helpers

import android.animation.ValueAnimator
import android.support.constraint.ConstraintLayout
import app.ResourceIds
import prilerio.app.activities.MainActivity

class DrawerResizeListener(
    private val activity: MainActivity
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val params = activity.findViewById<ConstraintLayout>(
            ResourceIds.drawer
        ).layoutParams.apply {
            height = valueAnimator.animatedValue as Int
        }

        // Assigning layoutParams back makes the view request a new layout, so the new height shows
        // on screen.
        activity.findViewById<ConstraintLayout>(
            ResourceIds.drawer
        ).layoutParams = params
    }
}
