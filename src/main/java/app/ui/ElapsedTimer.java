package app.ui;

import java.util.Date;

import k.m.b.e_2;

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

    public final String elapsedSeconds() {
        Date now = new Date();
        // Integer division truncates. For example, 90,999 ms in total reports "90".
        return String.valueOf((now.getTime() - this.startTime.getTime()
                + this.elapsedMillis) / (long)1000);
    }


    // MARK - Companion
    public static final ElapsedTimerCompanion Companion = new ElapsedTimerCompanion(null);

    public static final class ElapsedTimerCompanion {

        public ElapsedTimerCompanion(e_2 e) {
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
    }
}
