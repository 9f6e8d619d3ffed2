/*
 * A singleton offering three ways to run work. A two-thread scheduled pool runs delayed and
 * repeating tasks, a single-thread executor runs tasks strictly in order, and a handler posts to
 * the main looper. Nothing here shuts the executors down, so their threads live as long as the
 * process.
 */
package xh.sdk.base.tool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private final ScheduledExecutorService mScheduledExecutor = Executors.newScheduledThreadPool(2);
    private final ExecutorService mOrderExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return InnerHolder.sInstance;
    }

    /**
     * Runs the task once on a worker thread after the delay.
     */
    public void executeTask(Runnable task, long delay, TimeUnit unit) {
        mScheduledExecutor.schedule(task, delay, unit);
    }

    /**
     * Runs tasks one after another, in the order given.
     */
    public void executeOrderTask(Runnable task) {
        // There is one worker thread, so a slow task delays every task queued after it.
        mOrderExecutor.execute(task);
    }

    public void runOnUiThread(Runnable task) {
        mMainHandler.post(task);
    }

    public ScheduledFuture<?> executeScheduledTask(Runnable task, long initialDelay, long period, TimeUnit unit) {
        // Fixed-rate timing: with a period of 1 s, a run that takes 3 s makes the next runs start
        // back to back. An exception thrown by the task stops all later runs. Cancel through the
        // returned future.
        return mScheduledExecutor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    private static class InnerHolder {
        private static final ThreadManager sInstance = new ThreadManager();
    }
}
