/*
 * Listens to the hue seek bar of the main screen. Progress changes restyle the card, and touch
 * start cancels any running hue animation. When a touch ends, a runnable 150 ms later may fade in
 * the hue tutorial button, then sets reviewPending and stores hueTutorial. reviewPending on
 * MainActivity is the shared state that decides whether the fade runs.
 */
package app.activities.helpers;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.SeekBar;

import app.ResourceIds;
import app.card.CardLayoutHelper;
import lib.common.core.base.ext.util.Extensions;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.activities.MainActivity;

public final class HueSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MainActivity activity;

    /**
     * Receives every progress value as the argument to applyTheme.
     */
    public final CardLayoutHelper hueSliderController;

    public HueSeekListener(MainActivity mainActivity, CardLayoutHelper cardLayoutHelper) {
        this.activity = mainActivity;
        this.hueSliderController = cardLayoutHelper;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (seekBar != null) {
            // The fromUser flag is ignored, so changes made by code, such as an animation, restyle
            // the card just as drags do.
            this.hueSliderController.applyTheme(i);
        } else {
            Intrinsics.checkNotNullParameter(null, "seekBar");
            throw null;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A running hue animation is stopped before the user drags; a null animator is skipped.
        ObjectAnimator hueAnimator = this.activity.getHueAnimator();
        if (hueAnimator != null) {
            hueAnimator.cancel();
        }
        // Unlike the other two callbacks, a null bar here just skips the tag instead of throwing.
        if (seekBar != null) {
            seekBar.setTag("active");
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar != null) {
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    MainActivity activity = HueSeekListener.this.activity;
                    // The fade runs only while reviewPending is false. Because this runnable sets
                    // it to true right after, later releases skip the fade unless the flag is
                    // cleared elsewhere.
                    if (!activity.reviewPending) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        // The button fades from transparent to opaque over 750 ms. Its alpha is
                        // then pinned to 1, and it gets a MainActionClickListener.
                        alphaAnimation.setDuration(750);
                        ((Button) activity.findViewCached(ResourceIds.hueTutorialButton)).startAnimation(alphaAnimation);
                        Button button = (Button) activity.findViewCached(ResourceIds.hueTutorialButton);
                        Intrinsics.checkNotNullExpressionValue(button, "hueTutorialButton");
                        button.setAlpha(1.0f);
                        ((Button) activity.findViewCached(ResourceIds.hueTutorialButton)).setOnClickListener(new MainActionClickListener(activity));
                    }
                    HueSeekListener.this.activity.setReviewPending(true);
                    // hueTutorial is rewritten on every release; missing preferences skip the
                    // write.
                    SharedPreferences preferences = prilerio.app.activities.App.INSTANCE.getPreferences();
                    if (preferences != null) {
                        Extensions.putBoolean(preferences, "hueTutorial", true);
                    }
                }
            }, 150);
        } else {
            Intrinsics.checkNotNullParameter(null, "seekBar");
            throw null;
        }
    }
}
