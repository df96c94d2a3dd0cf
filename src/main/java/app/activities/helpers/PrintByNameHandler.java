/*
 * Callback for the sort choice on the print screen. Given the checkbox, it applies sort order
 * "name" when the box is checked and "table" otherwise.
 */
package app.activities.helpers;

import android.widget.CheckBox;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import prilerio.app.activities.PrintActivity;

public final class PrintByNameHandler extends Lambda implements Function1 {

    public final PrintActivity activity;

    public PrintByNameHandler(PrintActivity printActivity) {
        super(1);
        this.activity = printActivity;
    }

    @Override
    public Object invoke(Object obj) {
        CheckBox checkBox = (CheckBox) obj;
        if (checkBox != null) {
            PrintActivity.applySortOrder(this.activity, checkBox.isChecked() ? "name" : "table");
            return Unit.INSTANCE;
        }
        // A null checkbox fails through the Kotlin null-check helper, which names the parameter
        // byName.
        Intrinsics.checkNotNullParameter(null, "byName");
        throw null;
    }
}
