/*
 * Wraps an AlertDialog that shows the user guide layout with the slide animation style. The caller
 * shows dialog, and tapping the close image dismisses it.
 */
package app.dialogs

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import prilerio.app.R

class UserGuideDialog(activity: Activity) {
    @JvmField
    val dialog: AlertDialog = AlertDialog.Builder(
        activity,
        R.style.DialogSlideAnim
    ).create()

    init {
        dialog.apply {
            val inflater = LayoutInflater.from(activity)
            val view: View = inflater.inflate(R.layout.user_guide, null)

            // The view must be set before the dialog is shown for it to replace the default
            // content.
            setView(view)

            view.findViewById<ImageView>(R.id.close).setOnClickListener {
                dialog.dismiss()
            }
        }
    }
}
