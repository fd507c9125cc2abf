/*
 * Static nanosecond clock read through now(). It uses System.nanoTime by default, and
 * SystemClock.elapsedRealtimeNanos only when forceNanoTime is false on API 17 or newer. The choice
 * is made once at class load, so a later change to forceNanoTime applies only after initialize()
 * runs again.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.SystemClock;

public class MonotonicClock {
    public static boolean forceNanoTime = true;
    private static MonotonicClock instance;
    static {
        MonotonicClock.initialize();
    }

    public static long now() {
        return instance.nanoTime();
    }

    public static void initialize() {
        instance = (!forceNanoTime && SdkLevel.isJellyBeanMr1OrLaterChecked())?
                new ElapsedRealtimeClock() :
                new MonotonicClock();
    }

    protected long nanoTime() {
        return System.nanoTime();
    }

    private MonotonicClock() {}

    @SuppressLint("NewApi")
    private static class ElapsedRealtimeClock extends MonotonicClock {

        private ElapsedRealtimeClock() {
            super();
        }

        @Override
        public long nanoTime() {
            return SystemClock.elapsedRealtimeNanos();
        }
    }
}
