/*
 * Click listener that asks the main screen to reveal its hue tutorial. HueSeekListener attaches it
 * to the hue tutorial button after a drag ends.
 */
package app.activities.helpers;

import android.view.View;

import prilerio.app.activities.MainActivity;

public final class MainActionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainActionClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity.revealHueTutorial(this.activity);
    }
}
