/*
 * Listener for the positive button of ChoiceDialog. It calls the stored action with the stored
 * checkbox, which is the first choice of the dialog. The dialog and the button index are ignored,
 * and the action decides what the box's checked state means.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final Function1 action;
    public final CheckBox box;

    public DialogOkListener(String positiveText, Function1 action, CheckBox cropCheckbox, String negativeText, View inflate) {
        this.action = action;
        this.box = cropCheckbox;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function1 action = this.action;
        CheckBox box = this.box;
        // A null box fails through the null-check helper before the action runs.
        Intrinsics.checkNotNullExpressionValue(box, "choice1");
        action.invoke(box);
    }
}
