/*
 * Runnable that invokes the callback and then fades the view in over duration milliseconds with
 * AnimationHelper's fade, so the callback's changes are in place before the view appears.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DelayedFadeIn implements Runnable {

    public final Function0 callback;
    public final View view;
    public final long duration;

    public DelayedFadeIn(Function0 callback, View view, long duration) {
        super();
        this.callback = callback;
        this.view = view;
        this.duration = duration;
    }

    @Override
    public final void run() {
        this.callback.invoke();
        AnimationHelper.instance.fade("fadeIn", this.view, this.duration);
    }
}
