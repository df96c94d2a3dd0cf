/*
 * Refreshes the print activity's purchased flag from its own purchase check, but only while the
 * activity reports review mode; in any other mode invoking this changes nothing.
 */
package app.activities.helpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import prilerio.app.activities.PrintActivity;

public final class ReloadAction extends Lambda<Unit> implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        if (this.activity.isReviewMode()) {
            PrintActivity activity = this.activity;
            activity.setPurchased(activity.isCardPurchased());
        }
        return Unit.INSTANCE;
    }

    public ReloadAction(PrintActivity activity) {
        super(0);
        this.activity = activity;
    }

    public final PrintActivity activity;
}
