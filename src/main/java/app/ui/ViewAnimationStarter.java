package app.ui;

import android.animation.ObjectAnimator;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts the animator and clears the bar's view animation, unless the bar's tag marks it as
 * "active".
 */
public final class ViewAnimationStarter implements Runnable {

    public final SeekBar bar;
    public final ObjectAnimator animator;

    /**
     * Creates a new instance
     *
     * @param bar    The seek bar whose animation is cleared
     * @param animator Animator to start
     */
    public ViewAnimationStarter(SeekBar bar, ObjectAnimator animator) {
        super();
        this.bar = bar;
        this.animator = animator;
    }


    @Override
    public final void run() {
        Object tag = this.bar.getTag();
        // Does nothing when Intrinsics.areEqual holds for the tag and "active"; otherwise the animator starts
        // before the view animation is cleared.
        if (!Intrinsics.areEqual(tag, (Object) "active")) {
            this.animator.start();
            this.bar.clearAnimation();
        }
    }
}
