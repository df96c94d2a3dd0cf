/*
 * Runnable that empties the guest input field of the activity held by a GuestCodeHandler.
 * GuestCodeHandler posts it to the UI thread after a code is applied.
 */
package app.activities.helpers;

import android.widget.EditText;

import app.ResourceIds;

public final class ClearGuestInputTask implements Runnable {
    public final GuestCodeHandler handler;

    public ClearGuestInputTask(GuestCodeHandler guestCodeHandler) {
        this.handler = guestCodeHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((EditText) this.handler.activity.findCachedView(ResourceIds.guestInput)).setText("");
    }
}
