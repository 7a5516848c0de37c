/*
 * Holds one process-wide formatter through static setInstance and getInstance, both synchronized
 * on the class so a value set on one thread is seen by later reads on others; subclasses implement
 * the abstract methods to turn times and durations into display strings and spoken strings.
 */
package com.obsatro.navui.util;

import android.content.Context;
import android.util.Pair;

/* Holds the time formatting implementation in use. */
public abstract class TimeFormattingUtilWrapper {
    private static TimeFormattingUtilWrapper instance = null;

    /**
     * Callable from subclasses and this package; a later call replaces the earlier instance.
     */
    protected static final void setInstance(final TimeFormattingUtilWrapper newInstance ) {
        synchronized (TimeFormattingUtilWrapper.class) {
            instance = newInstance;
        }
    }

    protected TimeFormattingUtilWrapper() {

    }

    /**
     * Returns the instance of the TimeFormattingUtilWrapper.
     * @return the instance.
     */
    public static TimeFormattingUtilWrapper getInstance() {
        synchronized (TimeFormattingUtilWrapper.class) {
            // Returns null until setInstance has been called.
            return instance;
        }
    }

    public abstract Pair<String, String> getFormattedTimeString(final Context context, final long time);

    public abstract Pair<String, String> getFormattedAmPmTimeString(final Context context, final long time);

    public abstract Pair<String, String> getFormattedDurationString(final Context context, final int duration);

    public abstract Pair<String, String> getFormatted24HourTimeString(Context context, long time);

    public abstract String getFormatted24HourTimeSpokenString(final long time);

    public abstract String getFormattedAmPmTimeSpokenString(final Context context, final long time);

    public abstract String getFormattedDurationSpokenString(final Context context, final int duration);

}
