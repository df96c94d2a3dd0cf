/*
 * A dialog click handler that applies table numbers on a PrintActivity, passing true for choice 0
 * and false for choice 1. The clicked button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import prilerio.app.activities.PrintActivity;

public final class PrintChoiceListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (choice) {
            case 0:
                PrintActivity.applyTableNumbers((PrintActivity) target, true);
                break;
            case 1:
                PrintActivity.applyTableNumbers((PrintActivity) target, false);
                break;
            default:
                // Any choice other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public PrintChoiceListener(int choice, Object target) {
        this.choice = choice;
        this.target = target;
    }
}
