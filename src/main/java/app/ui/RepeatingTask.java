package app.ui;

import android.os.Handler;

import k.m.a.a_2;

public final class RepeatingTask implements Runnable {

    public final a_2 callback;
    public final long intervalMillis;

    public RepeatingTask(a_2 callback, long intervalMillis) {
        super();
        this.callback = callback;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void run() {
        // The next run is posted only after the callback returns, so the interval is measured from
        // the end of each run.
        this.callback.a();
        // Schedule the next run after the interval
        new Handler().postDelayed(this, this.intervalMillis);
    }
}
