/*
 * Bottom sheet on the print screen offering two entries, the user guide and feedback by email.
 * Tapping an entry tints its icon and label, then a posted callback dismisses the sheet and calls
 * the matching PrintActivity method. printActivity is set in onAttach and cleared in onDetach, so
 * an action that runs after detach does nothing.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.ElapsedTimer
import prilerio.app.R
import prilerio.app.activities.PrintActivity

class HelpSheetFragment : BottomSheetDialogFragment() {

    private var printActivity: PrintActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.help_sheet, container, false)

        view.findViewById<ConstraintLayout>(R.id.userGuide).apply {
            setOnClickListener {
                showSheet(this) { printActivity?.showUserGuide() }
            }
        }

        view.findViewById<ConstraintLayout>(R.id.feedback).apply {
            setOnClickListener {
                // Before the feedback email opens, the activity is told not to expect a result,
                // and the shared ElapsedTimer, if there is one, is paused.
                printActivity?.expectingResult = false

                ElapsedTimer.instance?.pause()

                showSheet(this) {
                    printActivity?.sendContactEmail()
                }
            }
        }

        return view
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The cast throws if the host is not a PrintActivity, so this sheet can only be shown from
        // that screen.
        printActivity = context as PrintActivity
    }

    override fun onDetach() {
        super.onDetach()

        printActivity = null
    }

    // Highlights the tapped entry, then closes the sheet and runs the action
    fun showSheet(layout: ConstraintLayout, action: () -> Unit) {
        // Each entry layout must hold views tagged "sheetIcon" and "sheetText", which both take
        // the desaturated primary colour.
        layout.findViewWithTag<ImageView>("sheetIcon").apply {
            val color = ContextCompat.getColor(printActivity!!, R.color.colorPrimaryDesaturated)

            setColorFilter(color)

            layout.findViewWithTag<TextView>("sheetText").apply {
                setTextColor(color)
            }
        }

        // Posting defers the work until after the click handler returns. The sheet is dismissed
        // first, then the action runs.
        Handler().postDelayed(
            {
                dismiss()

                action()
            },
            1
        )
    }
}
