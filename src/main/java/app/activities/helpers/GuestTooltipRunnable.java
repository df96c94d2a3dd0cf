/*
 * Shows a hint tooltip on the guest screen, but only while the guest input is empty, savedGuests
 * is non-null and the activity is not paused. The hint is placed by a PositionHint built from the
 * tooltipPosition and guestRoot layouts and displayed through showThenHide. A text watcher is then
 * registered on the input. Its callback dismisses the tooltip through the activity's
 * ToolTipsManager, which is looked up each time the callback runs.
 */
package app.activities.helpers;

import android.support.constraint.ConstraintLayout;
import android.widget.EditText;

import app.ResourceIds;
import app.ui.PositionHint;
import lib.common.core.base.ext.util.Extensions;
import com.tomergoldst.tooltips.ToolTipsManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import prilerio.app.R;
import prilerio.app.activities.GuestActivity;

public final class GuestTooltipRunnable implements Runnable {

    public final GuestActivity activity;

    public GuestTooltipRunnable(GuestActivity guestActivity) {
        this.activity = guestActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EditText editText = (EditText) this.activity.findCachedView(ResourceIds.guestInput);
        Intrinsics.checkNotNullExpressionValue(editText, "guestInput");
        // Any text at all, even a single space, stops the hint from showing.
        boolean isEmpty = editText.getText().toString().length() == 0;
        if (!isEmpty) {
            return;
        }
        GuestActivity guestActivity = this.activity;
        // savedGuests is set by StartPrintRunnable when it opens the print screen. Until then, or
        // while the activity is paused, no hint appears.
        if (guestActivity.savedGuests != null && !guestActivity.isPaused()) {
            GuestActivity guestActivity2 = this.activity;
            ConstraintLayout constraintLayout = (ConstraintLayout) guestActivity2.findCachedView(ResourceIds.tooltipPosition);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "tooltipPosition");
            ConstraintLayout constraintLayout2 = (ConstraintLayout) this.activity.findCachedView(ResourceIds.guestRoot);
            Intrinsics.checkNotNullExpressionValue(constraintLayout2, "guestRoot");
            PositionHint positionHint = new PositionHint(guestActivity2, constraintLayout, constraintLayout2);
            String string = this.activity.getString(R.string.guest_tooltip);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.guest_tooltip)");
            positionHint.showText(2, 1, string);
            positionHint.showThenHide(0L, 6L, null);
            EditText editText2 = (EditText) this.activity.findCachedView(ResourceIds.guestInput);
            Intrinsics.checkNotNullExpressionValue(editText2, "guestInput");
            // Watcher callback that fetches the manager at call time. It returns quietly when
            // there is none, and otherwise dismisses the tooltip anchored at tooltipPosition.
            final class TooltipCallback extends Lambda implements Function0 {
                public TooltipCallback() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    ToolTipsManager listener = GuestTooltipRunnable.this.activity.getManager();
                    if (listener == null) {
                        return Unit.INSTANCE;
                    }
                    listener.findAndDismiss((ConstraintLayout) GuestTooltipRunnable.this.activity.findCachedView(ResourceIds.tooltipPosition));
                    return Unit.INSTANCE;
                }
            }

            Extensions.addTextWatcher(editText2, null, new TooltipCallback());
        }
    }
}
