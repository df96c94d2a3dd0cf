/*
 * Restores the guest screen once a request finishes. It re-enables the checkmark menu item if one
 * exists, hides the spinner and empties the guest input.
 */
package app.activities.helpers;

import android.support.constraint.ConstraintLayout;
import android.view.MenuItem;
import android.widget.EditText;

import app.ResourceIds;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.activities.GuestActivity;

public final class GuestSpinnerHideRunnable implements Runnable {

    public final GuestActivity activity;

    public GuestSpinnerHideRunnable(GuestActivity guestActivity) {
        this.activity = guestActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MenuItem menuItem = this.activity.checkmarkItem;
        if (menuItem != null) {
            menuItem.setEnabled(true);
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(ResourceIds.spinner);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "spinner");
        // 4 is View.INVISIBLE, so the spinner disappears but keeps its layout space.
        constraintLayout.setVisibility(4);
        ((EditText) this.activity.findCachedView(ResourceIds.guestInput)).setText("");
    }
}
