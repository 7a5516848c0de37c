/*
 * Plugs this package's formatters into the TimeFormattingUtilWrapper abstraction. init registers a
 * new instance through setInstance. Each override passes its arguments unchanged to the matching
 * static method of TimeFormattingUtil, TimeDurationFormattingUtil,
 * SpokenTimeDurationFormattingUtil or SpokenTimeFormattingUtil.
 */
package com.obsatro.navui.sigappkit.util.time;

import android.content.Context;
import android.util.Pair;

import com.obsatro.navui.util.TimeFormattingUtilWrapper;

public class TimeFormattingUtilWrapperImpl extends TimeFormattingUtilWrapper {

    public static void init() {
        TimeFormattingUtilWrapper.setInstance(new TimeFormattingUtilWrapperImpl());
    }

    /**
     * Returns null when the timestamp's year is 2012 or earlier, as the delegate does.
     */
    @Override
    public Pair<String, String> getFormattedTimeString(final Context context, long lastAlertTimeInMillis) {
        return TimeFormattingUtil.toFormattedTimeString(context, lastAlertTimeInMillis);
    }

    /**
     * A negative duration yields a pair of empty strings.
     */
    @Override
    public Pair<String, String> getFormattedDurationString(final Context context, int elapsedSeconds) {
        return TimeDurationFormattingUtil.toFormattedDurationString(context, elapsedSeconds);
    }

    /**
     * A negative duration yields an empty string.
     */
    @Override
    public String getFormattedDurationSpokenString(final Context context, int elapsedSeconds) {
        return SpokenTimeDurationFormattingUtil.toFormattedDurationSpokenString(context, elapsedSeconds);
    }

    @Override
    public Pair<String, String> getFormatted24HourTimeString(final Context context, long timeInSeconds) {
        return TimeFormattingUtil.toFormatted24HourTimeString(context, timeInSeconds);
    }

    /**
     * Takes no Context because the spoken 24-hour form uses no string resources.
     */
    @Override
    public String getFormatted24HourTimeSpokenString(long timeInSeconds) {
        return SpokenTimeFormattingUtil.toFormatted24HourTimeSpokenString(timeInSeconds);
    }

    @Override
    public Pair<String, String> getFormattedAmPmTimeString(final Context context, long timeInSeconds) {
        return TimeFormattingUtil.toFormattedAmPmTimeString(context, timeInSeconds);
    }

    @Override
    public String getFormattedAmPmTimeSpokenString(final Context context, long timeInSeconds) {
        return SpokenTimeFormattingUtil.toFormattedAmPmTimeSpokenString(context, timeInSeconds);
    }

}
