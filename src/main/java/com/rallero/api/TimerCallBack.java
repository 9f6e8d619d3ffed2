/*
 * Callback with a single method, timeOver, that signals a timer has expired.
 */
package com.rallero.api;

public interface TimerCallBack {
    void timeOver();
}
