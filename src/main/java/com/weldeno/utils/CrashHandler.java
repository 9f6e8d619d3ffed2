/*
 * Installs itself once as the process-wide uncaught exception handler and keeps the handler that
 * was installed before. On a crash it appends the thread name and stack trace to the SDK log, then
 * passes the exception to the kept handler.
 */
package com.weldeno.utils;

import android.app.Application;
import android.util.Log;

/**
 * Writes an uncaught exception to the SDK log file, then hands it to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Single shared instance; the private constructor stops other instances from being made.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Application application;
    /**
     * Null when no default handler was set before init; the crash is then only logged.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The application must be set before a crash happens, because the log write needs it as a
     * Context.
     */
    public void init(Application application) {
        this.application = application;
        // The check keeps a repeated init from saving this handler as its own previous handler,
        // which would make every crash call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Catching Throwable means a failed log write can never stop the exception from reaching
        // the previous handler.
        try {
            FileUtil.saveLogToDevice(application, "crash in " + thread.getName() + ": " + Log.getStackTraceString(ex));
        } catch (Throwable ignored) {
        }
        // The previous handler is left to decide what happens after the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
