/*
 * Goes through the seek bars collected from the main screen and starts the hue animation on each
 * one whose progress is exactly 180. Bars at other values are left alone, and an empty list does
 * nothing.
 */
package app.activities.helpers;

import android.widget.SeekBar;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import prilerio.app.activities.MainActivity;

public final class LaunchPromptTask extends Lambda implements Function0 {
    public final MainActivity activity;

    public LaunchPromptTask(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Object invoke() {
        for (SeekBar seekBar : (List<SeekBar>) MainActivity.collectSeekBars(this.activity)) {
            if (seekBar.getProgress() == 180) {
                this.activity.animateHueSeekBar(seekBar);
            }
        }
        return Unit.INSTANCE;
    }
}
