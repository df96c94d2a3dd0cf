/*
 * Builds and shows a two-button alert dialog from the purchase_dialog layout, filling in its title
 * and text and optionally hiding its icon. Each button gets a PurchaseClickListener that runs the
 * caller's lambda, after which AlertDialog closes itself as usual for its buttons. All members
 * live in the companion object, so callers use showPurchaseDialog or show without an instance.
 */
package app.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import prilerio.app.R

class PurchaseDialog {

    companion object {
        fun showPurchaseDialog(
            activity: Activity,
            positiveText: String,
            negativeText: String,
            title: String,
            text: String,
            hideIcon: Boolean,
            positiveAction: () -> Unit,
            negativeAction: () -> Unit
        ) {
            AlertDialog.Builder(
                activity
            ).apply {
                val inflater = LayoutInflater.from(activity)

                // The view is inflated with a null parent because setView attaches it to the
                // dialog, so layout_ attributes on the XML root are not applied.
                val view: View = inflater.inflate(R.layout.purchase_dialog, null)

                // Kind 0 tags the positive button and kind 1 the negative one. The listener
                // chosen, not the which argument, decides which lambda runs.
                setPositiveButton(positiveText, PurchaseClickListener(0, positiveAction))
                setNegativeButton(negativeText, PurchaseClickListener(1, negativeAction))
                setView(view)

                view.findViewById<TextView>(R.id.dialogTitle).text = title
                view.findViewById<TextView>(R.id.dialogText).text = text
                // INVISIBLE keeps the icon's space, so the title and text stay where they are.
                if (hideIcon) {
                    view.findViewById<ImageView>(R.id.icon).visibility = View.INVISIBLE
                }
            }.create().show()
        }

        /** The dialog under the name the print screen calls: see showPurchaseDialog. */
        fun show(
            activity: Activity,
            positiveText: String,
            negativeText: String,
            title: String,
            text: String,
            hideIcon: Boolean,
            positiveAction: () -> Unit,
            negativeAction: () -> Unit
        ) = showPurchaseDialog(activity, positiveText, negativeText, title, text, hideIcon, positiveAction, negativeAction)

        // Kind 0 is the positive button, kind 1 the negative one
        private class PurchaseClickListener(
            private val kind: Int,
            private val action: () -> Unit
        ) : DialogInterface.OnClickListener {

            // Both known kinds run the stored action, and the which argument is not read.
            override fun onClick(
                dialog: DialogInterface,
                which: Int
            ) {
                when (kind) {
                    0 -> {
                        action()
                    }
                    1 -> {
                        action()
                    }
                    else -> throw NullPointerException()
                }
            }
        }
    }
}
