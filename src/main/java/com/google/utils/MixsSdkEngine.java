/*
 * Runs work on one background looper thread named api_call_thread, which all callers share through
 * static fields. getInstance creates the single engine, and start lazily creates the HandlerThread
 * and its Handler. post and postDelayed queue Runnables onto that Handler under the sync lock;
 * both throw a RuntimeException if start has not run yet or destory has cleared the handler.
 * destory quits the looper and nulls both statics, so the next start builds a fresh thread.
 */
package com.google.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Random;

public class MixsSdkEngine {
    private static Random random  = new Random();
    private static MixsSdkEngine mixsSdkEngine = null;
    private static HandlerThread handlerThread;
    private static Handler mixsApiHandler;
    /**
     * Zero-length array used only as a lock object, shared by getInstance, post and postDelayed.
     */
    private static byte [] sync = new byte[0];
    /**
     * Call counters for post and postDelayed, read only for debug logs.
     */
    private static volatile long total = 0L, total2 = 0L;
    /**
     * Counts start calls since the last task posted by start ran on the looper thread; that task
     * resets it to zero.
     */
    private volatile int count = 0;


    private MixsSdkEngine() {
        MixsLog.i(MixsLog.TAG , "This is MixsSdkEngine");
    }

    public static MixsSdkEngine getInstance() {
        if(mixsSdkEngine == null) {
            synchronized (sync) {
                MixsLog.i(MixsLog.TAG, "mixSdkEngine is null");
                mixsSdkEngine = new MixsSdkEngine();
            }
        }
        MixsLog.i(MixsLog.TAG, "MixsSdkEngine is ok");
        return mixsSdkEngine;
    }

    public synchronized Handler start() {
        count++;
        try {
            if(handlerThread == null) {
                handlerThread = new HandlerThread("api_call_thread", 10);
                handlerThread.start();
            }

            // getLooper waits until the new thread's looper is ready, so the Handler is bound to
            // that thread's queue.
            if(mixsApiHandler == null) {
                mixsApiHandler = new Handler(handlerThread.getLooper());
            }

            mixsApiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the looper thread, so count reports how many start calls accumulated
                    // before the thread reached this task.
                    MixsLog.i(MixsLog.TAG, "count:->" + count);
                    count = 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the thread and handler are discarded and start is called again; if count
            // has climbed past 10 the process exits.
            destory();
            start();
            if(count > 10) {
                MixsLog.i(MixsLog.TAG, "MixSdkEngine is over!");
                count = 0;
                System.exit(0);
            }
        }
        return mixsApiHandler;
    }


    public void destory() {
        try {
            if(mixsApiHandler != null) {
                mixsApiHandler.getLooper().quit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mixsApiHandler = null;
            handlerThread = null;
        }
    }

    public static Handler getMixsApiHandler() {
        return mixsApiHandler;
    }

    /**
     * Send runnable to SDK Engine
     * Variable total counts how many times this method was invoked.
     */
    public static void post(Runnable runnable) {
        synchronized (sync) {
            // total++ logs the value before incrementing, so the first call reports 0.
            MixsLog.d(MixsLog.TAG, "MixSdkEngine post was invoked totally:" + (total++));
            if(mixsApiHandler != null) {
                mixsApiHandler.post(runnable);
            } else {
                throw new RuntimeException("MixSdkEngine should not be null!");
            }
        }
    }

    public static void postDelayed(Runnable runnable, long total) {
        synchronized (sync) {
            // Here the parameter total shadows the static counter, so total2 is the count that is
            // logged, and total is the base delay in milliseconds.
            MixsLog.d(MixsLog.TAG, "MixSdkEngine postDelayed was invoked totally:" + (total2++));
            if(mixsApiHandler != null) {
                // Each factor is 1 to 10, so the delay is total times 1 to 100; with total 50,
                // rad1 3 and rad2 4, the runnable waits 600 ms.
                int rad1 = random.nextInt(10) + 1;
                int rad2 = random.nextInt(10) + 1;

                MixsLog.d(MixsLog.TAG, "radomNumb:" + rad1);
                MixsLog.d(MixsLog.TAG, "radomNumb:" + rad2);
                mixsApiHandler.postDelayed(runnable, total * (rad1 * rad2));
            } else {
                throw new RuntimeException("mixSdkEngine should not be null!");
            }
        }
    }
}
