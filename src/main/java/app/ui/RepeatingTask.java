/*
 * Runnable that invokes its callback and then reposts itself, with a new Handler on the running
 * thread's Looper, after intervalMillis, so it repeats until removed.
 */
package app.ui;

import android.os.Handler;

import kotlin.jvm.functions.Function0;

public final class RepeatingTask implements Runnable {

    public final Function0 callback;
    public final long intervalMillis;

    public RepeatingTask(Function0 callback, long intervalMillis) {
        super();
        this.callback = callback;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void run() {
        this.callback.invoke();
        // Schedule the next run after the interval
        new Handler().postDelayed(this, this.intervalMillis);
    }
}
