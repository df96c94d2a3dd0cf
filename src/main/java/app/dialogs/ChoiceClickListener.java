/*
 * Click listener that makes two checkboxes act like radio buttons: clicking either one checks it
 * and unchecks its partner. ChoiceDialog creates one per box, with index 0 for the first box and 1
 * for the second.
 */
package app.dialogs;

import android.view.View;
import android.widget.CheckBox;

import kotlin.jvm.internal.Intrinsics;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int index;

    /**
     * The box this listener is attached to; other is its partner.
     */
    public final Object box;

    public final Object other;

    public ChoiceClickListener(int i, Object checkBox, Object other) {
        this.index = i;
        this.box = checkBox;
        this.other = other;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both cases do the same work, and index only changes the names used in null-check
        // messages. Any other index throws NullPointerException.
        switch (index) {
            case 0:
                CheckBox checkBox = (CheckBox) box;
                Intrinsics.checkNotNullExpressionValue(checkBox, "choice1");
                // A click has already toggled the box, so checking it here keeps a re-clicked box
                // checked. One of the two therefore always stays selected.
                checkBox.setChecked(true);
                CheckBox checkBox2 = (CheckBox) this.other;
                Intrinsics.checkNotNullExpressionValue(checkBox2, "choice2");
                checkBox2.setChecked(false);
                return;
            case 1:
                CheckBox checkBox3 = (CheckBox) this.box;
                Intrinsics.checkNotNullExpressionValue(checkBox3, "choice2");
                checkBox3.setChecked(true);
                CheckBox checkBox4 = (CheckBox) this.other;
                Intrinsics.checkNotNullExpressionValue(checkBox4, "choice1");
                checkBox4.setChecked(false);
                return;
            default:
                throw null;
        }
    }
}
