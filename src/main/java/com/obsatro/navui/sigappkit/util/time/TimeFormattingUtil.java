package com.obsatro.navui.sigappkit.util.time;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Pair;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.MathUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility to create user readable time strings.
 *
 */
public final class TimeFormattingUtil {

    /**
     * The throw also stops instances created by reflection.
     */
    private TimeFormattingUtil() {
        throw new AssertionError();
    }

    /**
     * returns a time String for a time formatted according to the specification.
     * @param context The Context to use.
     * @param timeInSeconds Time of day in UTC seconds since midnight.
     * @return The formatted number and unit of time of day value, the first is the string
     *         representation of the number and the second is the abbreviated description of unit.
     */
    public static Pair<String, String> toFormattedAmPmTimeString(final Context context, final long timeInSeconds) {

        final Calendar representingTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        representingTime.setTimeInMillis(timeInSeconds * 1000);
        // Calendar.HOUR is 0 at midnight and noon, so it is shown as 12. The input is taken as UTC
        // seconds.
        int hourInt = representingTime.get(Calendar.HOUR);
        if (hourInt == 0) {
            hourInt = 12;
        }
        final int minuteInt = representingTime.get(Calendar.MINUTE);

        final String separator = context.getString(R.string.navui_time_value_separator);
        final String timeString = new StringBuilder().append(hourInt).append(separator)
                .append(TimeDefinitions.toTwoDigitString(minuteInt)).toString();
        final String timeUnit = representingTime.get(Calendar.AM_PM) == Calendar.AM ? context
                .getString(R.string.navui_time_unit_am) : context.getString(R.string.navui_time_unit_pm);

        return new Pair<String, String>(timeString, timeUnit);
    }

    /**
     * Returns an offset of time formatted relative to an absolute time zero according to the specification.
     * @param context The Context to use.
     * @param timeInSeconds Time offset in seconds.
     * @return The formatted number and unit of the time value.
     */
    public static String toFormattedTimeOffsetString(final Context context, final int timeInSeconds) {
        int hours = -1;
        int minutes = -1;
        StringBuilder timeBuilder = new StringBuilder();

        // Zero gives an empty string. So does -1, because neither branch runs and hours and
        // minutes stay -1.
        if (timeInSeconds == 0) {
            return timeBuilder.toString();
        }

        if (timeInSeconds > 0) {
            // Positive offset.
            timeBuilder.append(context.getString(R.string.navui_plus));
            hours = TimeDefinitions.toHours(timeInSeconds);
            // Minutes are rounded to the whole minute. Only 30 and 45 produce output: a half or
            // three-quarters symbol. Any other minute value is dropped.
            minutes = TimeDefinitions.toMinutes(MathUtils.roundToNearest(timeInSeconds - (hours * 3600), 60));
        } else if (timeInSeconds != -1) {
            // Negative offset.
            timeBuilder.append(context.getString(R.string.navui_minus));
            final int positiveValue = Math.abs(timeInSeconds);
            hours = TimeDefinitions.toHours(positiveValue);
            minutes = TimeDefinitions.toMinutes(MathUtils.roundToNearest(positiveValue - (hours * 3600), 60));
        }

        // A zero hour is left out, e.g. 1800 -> plus sign + half symbol, and -12600 -> minus sign
        // + "3" + half symbol.
        if (hours > 0) {
            timeBuilder.append(hours);
        }

        if (minutes == 30) {
            timeBuilder.append(context.getString(R.string.navui_numerical_symbol_half_fraction));
        } else if (minutes == 45) {
            timeBuilder.append(context.getString(R.string.navui_numerical_symbol_three_quarters_fraction));
        }


        return timeBuilder.toString();
    }

    /**
     * Gets a formatted day and time combination.
     * @param context The context to use.
     * @param timeInMillis An absolute time value in milliseconds.
     * @return A date / time description. Or an empty string if there is no timestamp.
     */
    public static String toFormattedTimeDayString(final Context context, final long timeInMillis) {
        final Date date = new Date(timeInMillis);
        // Years up to this cutoff count as an unset timestamp, so 0 gives an empty string.
        if (Integer.parseInt(DateFormat.format("yyyy", date).toString()) <= 2012) { // No valid time stamp is set. //$NON-NLS-1$
            return "";
        } else {
            // The device time format comes first, then the full weekday name.
            java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            final CharSequence timeChSe = timeFormat.format(date);
            CharSequence dayChSe = DateFormat.format("EEEE", date);
            return new StringBuilder().append(timeChSe).append(" ").append(dayChSe).toString(); //$NON-NLS-1$
        }
    }

    /**
     * Gets a display description of an absolute time stamp.
     * @param context The context to use.
     * @param lastTimeStampInSeconds An absolute time value in seconds.
     * @return A description including month and day. Or an empty string if there is no timestamp.
     */
    public static String toFormattedDisplayString(final Context context, final long lastTimeStampInSeconds) {
        // Interpreted in the default time zone, unlike the UTC time-of-day methods.
        Calendar timeStampCal = Calendar.getInstance();
        timeStampCal.setTimeInMillis(lastTimeStampInSeconds * 1000);
        return relativeDisplayString(context, timeStampCal, Calendar.getInstance(), true);
    }

    /**
     * Gets a display description of an absolute time stamp.
     * @param context The context to use.
     * @param lastTimeStampInSeconds An absolute time value in seconds.
     * @param allowRelative Set to true if Today and Y-day is allowed.
     * @return A description including month and day. Or an empty string if there is no timestamp.
     */
    public static String toFormattedDisplayString(final Context context, final long lastTimeStampInSeconds, boolean allowRelative) {
        Calendar timeStampCal = Calendar.getInstance();
        timeStampCal.setTimeInMillis(lastTimeStampInSeconds * 1000);
        return relativeDisplayString(context, timeStampCal, Calendar.getInstance(), allowRelative);
    }

    /**
     * Same cutoff as the other methods. The result always contains the year and never says today
     * or yesterday.
     */
    public static String toFormattedDisplayStringWithYear(final Context context, final long lastTimeStampInSeconds) {
        Calendar timeStampCal = Calendar.getInstance();
        timeStampCal.setTimeInMillis(lastTimeStampInSeconds * 1000);
        if (timeStampCal.get(Calendar.YEAR) > 2012) {
            return absoluteDateTimeString(context, timeStampCal, true);
        } else {
            return "";
        }
    }
    private static String relativeDisplayString(final Context context, final Calendar timeStampCal, final Calendar today, boolean addTodayAndY) {
        if (timeStampCal.get(Calendar.YEAR) > 2012) {
            final StringBuilder periodDescription = new StringBuilder();

            if (addTodayAndY) {
                // Today and yesterday are only checked within the same month and year. Yesterday
                // means a day-of-month difference of exactly 1.
                if ((today.get(Calendar.MONTH) == timeStampCal.get(Calendar.MONTH) && today.get(Calendar.YEAR) == timeStampCal
                        .get(Calendar.YEAR))) {
                    if (timeStampCal.get(Calendar.DATE) == today.get(Calendar.DATE)) {
                        periodDescription.append(context.getString(R.string.navui_day_today));
                    } else if ((today.get(Calendar.DATE) - timeStampCal.get(Calendar.DATE)) == 1) {
                        periodDescription.append(context.getString(R.string.navui_day_yesterday));
                    }
                }
            }

            // With no relative word the absolute date is used, without the year.
            if (!ComparisonUtil.isNotEmpty(periodDescription.toString())) {
                return absoluteDateTimeString(context, timeStampCal, false);
            }

            java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            periodDescription.append(" ");
            periodDescription.append(timeFormat.format(timeStampCal.getTime()));
            return periodDescription.toString();
        }

        return "";
    }

    private static String absoluteDateTimeString(final Context context, final Calendar dateTime, boolean useYear) {
        StringBuilder buff = new StringBuilder();
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        final Date date = dateTime.getTime();
        final String timeString = timeFormat.format(date);
        final String formatString = ((SimpleDateFormat)android.text.format.DateFormat.getMediumDateFormat(context)).toPattern();
        final CharSequence monthTxt = DateFormat.format("MMM", date); //$NON-NLS-1$
        final CharSequence dayTxt = DateFormat.format("dd", date); //$NON-NLS-1$
        final CharSequence yearTxt = DateFormat.format("yyyy", date); //$NON-NLS-1$
        // The first letter of the locale's medium date pattern decides the order. Patterns
        // starting with a month or year give "MMM dd [yyyy] time"; all others give "dd MMM [yyyy]
        // time".
        if (formatString.charAt(0) == 'M' || formatString.charAt(0) == 'm' || formatString.charAt(0) == 'Y' || formatString.charAt(0) == 'y') {
            buff.append(monthTxt);
            buff.append(" ");
            buff.append(dayTxt);
            buff.append(" ");
            if (useYear) {
                buff.append(yearTxt);
                buff.append(" ");
            }
            buff.append(timeString);
        } else {
            buff.append(dayTxt);
            buff.append(" ");
            buff.append(monthTxt);
            buff.append(" ");
            if (useYear) {
                buff.append(yearTxt);
                buff.append(" ");
            }
            buff.append(timeString);
        }

        return buff.toString();
    }

    /**
     * returns a time String for a time formatted according to the specification.
     * @param context The Context to use.
     * @param timeInSeconds Time of day in UTC seconds since midnight.
     * @return The formatted number and unit of time of day value, the first is the string
     *         representation of the number and the second is the abbreviated description of unit.
     */
    public static Pair<String, String> toFormatted24HourTimeString(final Context context, final long timeInSeconds) {

        final Calendar representingTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        representingTime.setTimeInMillis(timeInSeconds * 1000);
        final int hourInt = representingTime.get(Calendar.HOUR_OF_DAY);
        final int minuteInt = representingTime.get(Calendar.MINUTE);

        final String separator = context.getString(R.string.navui_time_value_separator);
        final String timeString = new StringBuilder().append(hourInt).append(separator)
                .append(TimeDefinitions.toTwoDigitString(minuteInt)).toString();
        // The unit is empty so the pair has the same shape as the am/pm variant.
        final String timeUnit = "";

        return new Pair<String, String> (timeString, timeUnit);
    }

    /**
     * Gets the time of an absolute time stamp with its am / pm suffix.
     * @param context The context to use.
     * @param lastAlertTimeInMillis An absolute time value in milliseconds.
     * @return The time and the suffix. Or null if there is no timestamp.
     */
    public static Pair<String, String> toFormattedTimeString(final Context context, final long lastAlertTimeInMillis) {
        Date d = new Date(lastAlertTimeInMillis);
        // Returns null, not an empty pair, for a timestamp at or before the cutoff year.
        if (Integer.parseInt(DateFormat.format("yyyy", d).toString()) <= 2012) { // No valid time stamp is set.
            return null;
        } else {
            String time;
            String suffix;

            if (DateFormat.is24HourFormat(context)) {
                time = DateFormat.format("kk:mm", d).toString();
                suffix = "";
            } else {
                time = DateFormat.format("h:mm", d).toString();
                // Locale.US fixes the suffix to the US am/pm markers, whatever the device
                // language.
                suffix = new SimpleDateFormat("aa", Locale.US).format(d);
            }

            return new Pair<String, String>(time, suffix);
        }
    }
}
