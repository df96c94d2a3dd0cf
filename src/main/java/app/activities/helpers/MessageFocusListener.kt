/*
 * Shows or hides the soft keyboard as a message view gains or loses focus. While the activity's
 * suppressKeyboard flag is set, focus changes leave the keyboard alone.
 */
package app.activities.helpers

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ResourceIds
import prilerio.app.activities.MessageActivity

class MessageFocusListener(
    private val activity: MessageActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!activity.suppressKeyboard) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            if (hasFocus) {
                imm.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    0
                )
            } else {
                // Hiding needs a window token, and the passed view may be null, so the token comes
                // from the message root layout instead.
                activity.findViewById<ConstraintLayout>(
                    ResourceIds.messageRoot
                ).let {
                    imm.hideSoftInputFromWindow(
                        it.windowToken,
                        0
                    )
                }
            }
        }
    }
}
