/*
 * Runs work off the main thread. execute starts a new thread on each call, and the result comes
 * back through a Handler on the main looper.
 */
package com.weldeno.base;

import android.os.Handler;
import android.os.Looper;

/**
 * onPreExecute runs on the calling (UI) thread, doInBackground on a new thread, and
 * onPostExecute with its result back on the main thread.
 */
public abstract class AbstractAsyncTask<T> {
    /**
     * Bound to the main looper, whatever thread constructs the task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onPreExecute() {
    }

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    public void execute() {
        onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An exception here ends the thread, and onPostExecute is never called.
                final T result = doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, so it may update views.
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }
}
