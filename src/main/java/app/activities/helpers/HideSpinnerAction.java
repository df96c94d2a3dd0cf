/*
 * Hides the print activity's loading spinner and removes every child view from its print group. It
 * is a no-argument function object, so it can be handed off and run once the work the spinner
 * covered has finished.
 */
package app.activities.helpers;

import android.support.constraint.ConstraintLayout;
import android.widget.LinearLayout;

import app.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import prilerio.app.activities.PrintActivity;

public final class HideSpinnerAction extends Lambda<Unit> implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(ResourceIds.spinner);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "spinner");
        // 8 is View.GONE, so the spinner also gives up its layout space rather than only turning
        // invisible.
        constraintLayout.setVisibility(8);
        ((LinearLayout) this.activity.findCachedView(ResourceIds.printGroup)).removeAllViews();
        return Unit.INSTANCE;
    }

    public HideSpinnerAction(PrintActivity activity) {
        super(0);
        this.activity = activity;
    }

    public final PrintActivity activity;
}
