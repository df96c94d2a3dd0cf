package app.ui;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Accumulates time over spans. pause adds the span since startTime to elapsedMillis but leaves
 * startTime alone; restart moves startTime to now. Date follows the wall clock, so changing the
 * system time shifts the results.
 */
public final class ElapsedTimer {

    public long elapsedMillis;
    public Date startTime = new Date();

    /**
     * These five shared timers stay null until set through Companion.
     */
    public static ElapsedTimer first;
    public static ElapsedTimer second;
    public static ElapsedTimer third;
    public static ElapsedTimer fourth;
    public static ElapsedTimer fifth;

    /*
     * The shared timers under the names the screens use. Kotlin reads and writes them as fields,
     * so they are fields here: instance is the main screen's (card choice), current the one of
     * the screen in front (guest, print or message), purchaseTimer the purchase dialog's.
     */
    public static ElapsedTimer instance;
    public static ElapsedTimer current;
    public static ElapsedTimer purchaseTimer;

    /** The guest screen's timer when the guests are reported: the screen in front. */
    public static ElapsedTimer getInstance() {
        return ElapsedTimer.current;
    }

    public ElapsedTimer() {
        super();
    }

    public final void restart() {
        this.startTime = new Date();
    }

    // Adds the time since the last restart to the accumulated total
    public final void pause() {
        long totalElapsedMillis = this.elapsedMillis;
        Date now = new Date();
        this.elapsedMillis = now.getTime() - this.startTime.getTime()
                + totalElapsedMillis;
    }

    public final void resume() {
        this.restart();
    }

    public final String elapsedSeconds() {
        Date now = new Date();
        // Integer division truncates. For example, 90,999 ms in total reports "90".
        return String.valueOf((now.getTime() - this.startTime.getTime()
                + this.elapsedMillis) / (long)1000);
    }


    // MARK - Companion
    public static final ElapsedTimerCompanion Companion = new ElapsedTimerCompanion(null);
    public static final ElapsedTimerCompanion companion = Companion;

    public static final class ElapsedTimerCompanion {

        public ElapsedTimerCompanion(DefaultConstructorMarker e) {
        }

        public final ElapsedTimer getFirst() {
            return ElapsedTimer.first;
        }

        public final ElapsedTimer getSecond() {
            return ElapsedTimer.second;
        }

        public final ElapsedTimer getThird() {
            return ElapsedTimer.third;
        }

        public final ElapsedTimer getFourth() {
            return ElapsedTimer.fourth;
        }

        public final void setFirst(ElapsedTimer timer) {
            ElapsedTimer.first = timer;
        }

        public final void setSecond(ElapsedTimer timer) {
            ElapsedTimer.second = timer;
        }

        public final void setThird(ElapsedTimer timer) {
            ElapsedTimer.third = timer;
        }

        public final void setFourth(ElapsedTimer timer) {
            ElapsedTimer.fourth = timer;
        }

        public final ElapsedTimer getFifth() {
            return ElapsedTimer.fifth;
        }

        public final void setFifth(ElapsedTimer timer) {
            ElapsedTimer.fifth = timer;
        }

        public final ElapsedTimer getCurrent() {
            return ElapsedTimer.current;
        }

        public final void setCurrent(ElapsedTimer timer) {
            ElapsedTimer.current = timer;
        }

        public final ElapsedTimer cardTimer() {
            return ElapsedTimer.instance;
        }

        public final ElapsedTimer documentTimer() {
            return ElapsedTimer.current;
        }

        public final ElapsedTimer messageTimer() {
            return ElapsedTimer.current;
        }

        public final ElapsedTimer iapTimer() {
            return ElapsedTimer.purchaseTimer;
        }
    }
}
