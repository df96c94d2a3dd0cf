/*
 * Billing listener for the print screen; all of its behaviour comes from PrintBillingListener,
 * built with the given activity.
 */
package app.activities.helpers;

import app.analytics.BillingManager;
import app.callbacks.PrintBillingListener;
import prilerio.app.activities.PrintActivity;

public final class PrintCallback extends PrintBillingListener implements BillingManager.BillingListener {

    public PrintCallback(PrintActivity printActivity) {
        super(printActivity);
    }
}
