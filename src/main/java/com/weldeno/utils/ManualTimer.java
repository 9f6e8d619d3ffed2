/*
 * Pads a piece of work to a minimum duration: call start() before the work and end() after it, on
 * a thread that is allowed to block.
 */
package com.weldeno.utils;

import android.os.SystemClock;

/**
 * Makes a piece of work last at least the given time: end() sleeps out what is left after start().
 */
public class ManualTimer {
    private final int minMillis;
    private long startTime;

    public ManualTimer(int minMillis) {
        this.minMillis = minMillis;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        // E.g. minMillis 1000 with 300 ms elapsed sleeps 700 ms; without a start() call startTime
        // is 0, so left is negative and nothing sleeps.
        long left = minMillis - (System.currentTimeMillis() - startTime);
        if (left > 0) {
            SystemClock.sleep(left);
        }
    }
}
