/*
 * Opens the print screen from the guest screen, passing the card and the guest text as extras. It
 * then records what the guest screen needs when it returns: pendingReopen, savedGuests and a
 * dismissed tooltip.
 */
package app.activities.helpers;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;

import app.ResourceIds;
import com.tomergoldst.tooltips.ToolTipsManager;
import prilerio.app.activities.GuestActivity;
import prilerio.app.activities.PrintActivity;

public final class StartPrintRunnable implements Runnable {

    public final GuestActivity activity;

    public final String text;

    public StartPrintRunnable(GuestActivity guestActivity, String str) {
        this.activity = guestActivity;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Intent intent = new Intent(this.activity, PrintActivity.class);
        intent.putExtra("card", this.activity.getCard());
        intent.putExtra("guests", this.text);
        GuestActivity guestActivity = this.activity;
        // This marks the activity's current guest text, read fresh here, while the extra carries
        // the text captured when the runnable was built.
        guestActivity.markGuestsDirty(guestActivity.getGuestsText());
        this.activity.startActivity(intent);
        // Set after startActivity. savedGuests is the value GuestTooltipRunnable later checks for
        // null.
        guestActivity.pendingReopen = true;
        guestActivity.savedGuests = this.text;
        ToolTipsManager listener = guestActivity.getManager();
        if (listener != null) {
            listener.findAndDismiss((ConstraintLayout) this.activity.findCachedView(ResourceIds.tooltipPosition));
        }
    }
}
