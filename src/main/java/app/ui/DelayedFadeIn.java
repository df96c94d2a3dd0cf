package app.ui;

import android.view.View;

import k.m.a.a_2;

public final class DelayedFadeIn implements Runnable {

    public final a_2 callback;
    public final View view;
    public final long duration;

    public DelayedFadeIn(a_2 callback, View view, long duration) {
        super();
        this.callback = callback;
        this.view = view;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // The callback runs first; the "fadeIn" pattern then takes the view from transparent to
        // opaque.
        this.callback.a();
        AnimationHelper.instance.fade("fadeIn", this.view, this.duration);
    }
}
