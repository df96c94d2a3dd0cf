/*
 * Runnable that re-enables the checkmark menu item of the guest screen. It does nothing while that
 * field is still null.
 */
package app.activities.helpers;

import android.view.MenuItem;

import prilerio.app.activities.GuestActivity;

public final class EnableMenuItemRunnable implements Runnable {

    public final GuestActivity activity;

    public EnableMenuItemRunnable(GuestActivity guestActivity) {
        this.activity = guestActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MenuItem menuItem = this.activity.checkmarkItem;
        if (menuItem != null) {
            menuItem.setEnabled(true);
        }
    }
}
