/*
 * Runnable that opens the rating drawer of the main screen; its only state is the activity.
 */
package app.activities.helpers;

import prilerio.app.activities.MainActivity;

public final class RatingPromptTask implements Runnable {

    public final MainActivity activity;

    public RatingPromptTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity.showRateDrawer(this.activity);
    }
}
