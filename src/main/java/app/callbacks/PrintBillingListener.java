package app.callbacks;

import app.analytics.BillingManager;
import prilerio.app.activities.PrintActivity;

/**
 * The print screen's billing listener as BillingManager reads it: the activity that purchase
 * updates go to. The listener the print screen hands over is helpers.PrintCallback.
 */
public abstract class PrintBillingListener implements BillingManager.BillingListener {

    public final PrintActivity activity;

    protected PrintBillingListener(PrintActivity printActivity) {
        this.activity = printActivity;
    }
}
