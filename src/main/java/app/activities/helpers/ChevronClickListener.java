/*
 * Handles a tap on the drawer chevron of the main screen. It closes the drawer first and then
 * reports a rate event with no feedback kind and the flag set to true.
 */
package app.activities.helpers;

import android.view.View;

import app.analytics.AnalyticsLogger;
import prilerio.app.activities.MainActivity;

public final class ChevronClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ChevronClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity.dismissDrawer(this.activity);
        AnalyticsLogger.EventReporter.sendRate$default(AnalyticsLogger.reporter, null, true, 1);
    }
}
