/*
 * Runnable that enables every menu item the print screen keeps in its menuItems list. A null list
 * leaves everything unchanged, and an empty list does nothing.
 */
package app.activities.helpers;

import android.view.MenuItem;

import java.util.Iterator;

import prilerio.app.activities.PrintActivity;

public final class EnableMenuItemsRunnable implements Runnable {
    public final PrintActivity activity;

    public EnableMenuItemsRunnable(PrintActivity printActivity) {
        this.activity = printActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Iterable list = this.activity.menuItems;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((MenuItem) it.next()).setEnabled(true);
            }
        }
    }
}
