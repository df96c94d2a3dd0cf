/*
 * Callback for the cut-line choice on the print screen, which turns the state of the checkbox into
 * a call to applyCutLines. A null checkbox fails through the null-check helper.
 */
package app.activities.helpers;

import android.widget.CheckBox;

import app.analytics.PrintOption;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import prilerio.app.activities.PrintActivity;

public final class PrintCropMarksHandler extends Lambda implements Function1 {

    public final PrintActivity activity;

    public PrintCropMarksHandler(PrintActivity printActivity) {
        super(1);
        this.activity = printActivity;
    }

    @Override
    public Object invoke(Object obj) {
        CheckBox checkBox = (CheckBox) obj;
        if (checkBox != null) {
            // The boolean is always the opposite of the box. A checked box passes false with
            // DASHED_LINES; an unchecked box passes true with CROP_MARKS.
            PrintActivity.applyCutLines(this.activity, !checkBox.isChecked(), checkBox.isChecked() ? PrintOption.DASHED_LINES : PrintOption.CROP_MARKS);
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(null, "dashed");
        throw null;
    }
}
