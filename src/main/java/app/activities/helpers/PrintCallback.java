package app.activities.helpers;

import app.analytics.BillingManager;
import prilerio.app.activities.PrintActivity;

/**
 * Holds the print activity so billing events can reach it.
 */
public final class PrintCallback implements BillingManager.BillingListener {

    public final PrintActivity activity;

    public PrintCallback(PrintActivity printActivity) {
        this.activity = printActivity;
    }
}
