/*
 * Uncaught-exception handler that checks Log.errorEnabled, then hands the thread and throwable to
 * the handler it wrapped. It drops that reference after the first forward, so later uncaught
 * exceptions through this instance reach no previous handler. A null previous handler forwards
 * nothing.
 */
package com.obsatro.navui.util;

public class LogReporter implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler previousHandler = null;

    public LogReporter(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (Log.errorEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("**** UnCaughtException on Thread ");
            builder.append(thread);
            builder.append(" **** ");
        }

        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable);
            this.previousHandler = null;
        }

    }
}
