package com.obsatro.navui.sigappkit.util.time;

import android.content.Context;

import com.obsatro.navui.library.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Utility to create formatted strings to represent a given time 
 * to be used as by a speech synthesis component.
 */
public final class SpokenTimeFormattingUtil {

    /**
     * returns a time String for a time formatted according to the specification.
     * @param timeInSeconds Time of day in UTC seconds since midnight.
     * @return The formatted number and / or unit of the time value.
     */
    public static String toFormatted24HourTimeSpokenString(final long timeInSeconds) {
        // The input is read in UTC, so no local zone shift applies. Values of 86400 or more wrap
        // into the next day.
        final Calendar representingTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        representingTime.setTimeInMillis(timeInSeconds * 1000);
        final int hourInt = representingTime.get(Calendar.HOUR_OF_DAY);
        final int minuteInt = representingTime.get(Calendar.MINUTE);

        final String minutesString = TimeDefinitions.toTwoDigitString(minuteInt);

        // The hour is not padded and the minutes are, e.g. 3900 -> "1:05".
        final StringBuilder timeBuilder = new StringBuilder().append(String.valueOf(hourInt));
        timeBuilder.append(":");
        timeBuilder.append(minutesString);

        return timeBuilder.toString();
    }


    /**
     * returns a time String for a time formatted according to the specification.
     * @param context The Context to use.
     * @param timeInSeconds Time of day in UTC seconds since midnight.
     * @return The formatted number and / or unit of the time value.
     */
    public static String toFormattedAmPmTimeSpokenString(final Context context, final long timeInSeconds) {
        final Calendar representingTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        representingTime.setTimeInMillis(timeInSeconds * 1000);
        // Calendar.HOUR is 0 at both midnight and noon, so it is shown as 12. 43200 -> "12:00"
        // followed by the pm unit.
        int hourInt = representingTime.get(Calendar.HOUR);
        if (hourInt == 0) {
            hourInt = 12;
        }
        final int minuteInt = representingTime.get(Calendar.MINUTE);

        final StringBuilder timeBuilder = new StringBuilder().append(hourInt);
        timeBuilder.append(":");
        timeBuilder.append(TimeDefinitions.toTwoDigitString(minuteInt));
        // The am/pm unit is appended straight after the minutes with no space between them.
        timeBuilder
                .append(representingTime.get(Calendar.AM_PM) == Calendar.AM ? context
                        .getString(R.string.navui_time_unit_am) : context
                        .getString(R.string.navui_time_unit_pm));

        return timeBuilder.toString();
    }


}
