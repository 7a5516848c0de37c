package com.obsatro.navui.sigappkit.util.time;

import android.content.Context;
import android.util.Pair;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.MathUtils;

/**
 * Utility to create formatted
 * strings to represent a given time duration with the proper number and units.
 * 
 */
public final class TimeDurationFormattingUtil {

    private TimeDurationFormattingUtil() {
    }


    /**
     * Returns a time duration String for a time duration formatted according to the specification.
     * @param context The context to use.
     * @param elapsedSeconds An amount of time in seconds.
     * @return The formatted number and unit of the duration, the first is the string
     *         representation of the number and the second is the abbreviated description of unit.
     */
    public static Pair<String, String> toFormattedDurationString(final Context context, final int elapsedSeconds) {
        // A negative input gives an empty value and an empty unit.
        if (elapsedSeconds < 0) {
            return new Pair<String, String>("", ""); //$NON-NLS-1$
        } else if (elapsedSeconds <= 29) {
            return secondsDurationPair(context, elapsedSeconds);
        } else if (elapsedSeconds <= 57) {
            // The bands and rounding are the same as in the spoken duration formatting, so change
            // both together.
            return secondsDurationPair(context, MathUtils.roundToNearest(elapsedSeconds, 5));
        } else if (elapsedSeconds <= 594) {
            int minutes = TimeDefinitions.toMinutes(elapsedSeconds);
            int seconds = MathUtils.roundToNearest(elapsedSeconds - (minutes * 60), 10);
            if (seconds == 60) {
                minutes++;
                seconds = 0;
            }
            final String separator = context.getString(R.string.navui_time_value_separator);
            // Shown as minutes with two-digit seconds and the minutes unit, e.g. 73 s -> "1" +
            // separator + "10".
            final String minutesValue = minutes + separator + TimeDefinitions.toTwoDigitString(seconds);
            final String minutesStr = context.getString(R.string.navui_time_unit_minutes);
            return new Pair<String, String>(minutesValue, minutesStr);
        } else if (elapsedSeconds <= 3569) {
            final int minutes = TimeDefinitions.toMinutes(MathUtils.roundToNearest(elapsedSeconds, 60));
            return new Pair<String, String>(Integer.toString(minutes), context.getString(R.string.navui_time_unit_minutes));
        } else if (elapsedSeconds <= 35969) {
            final int hours = TimeDefinitions.toHours(elapsedSeconds);
            int minutes = TimeDefinitions.toMinutes(MathUtils.roundToNearest(elapsedSeconds - (hours * 3600), 60));
            final int adjustedHours;
            // Rounding can give 60 minutes, e.g. 3570 s -> 0 h 60 min. That carries to "1" +
            // separator + "00" with the hours unit.
            if (minutes == 60) {
                minutes = 0;
                adjustedHours = hours + 1;
            } else {
                adjustedHours = hours;
            }
            final String separator = context.getString(R.string.navui_time_value_separator);
            final String minutesValue = adjustedHours + separator + TimeDefinitions.toTwoDigitString(minutes);
            final String hoursStr = context.getString(R.string.navui_time_unit_hours);
            return new Pair<String, String>(minutesValue, hoursStr);
        } else if (elapsedSeconds <= 86249) {
            final int hours = TimeDefinitions.toHours(elapsedSeconds);
            // Rounded to 5 minutes here, so the minute part is always a multiple of 5.
            int minutes = TimeDefinitions.toMinutes(MathUtils.roundToNearest(elapsedSeconds - (hours * 3600), 300));
            final int adjustedHours;
            if (minutes == 60) {
                minutes = 0;
                adjustedHours = hours + 1;
            } else {
                adjustedHours = hours;
            }
            final String separator = context.getString(R.string.navui_time_value_separator);
            final String minutesValue = adjustedHours + separator + TimeDefinitions.toTwoDigitString(minutes);
            final String hoursStr = context.getString(R.string.navui_time_unit_hours);
            return new Pair<String, String>(minutesValue, hoursStr);
        } else if (elapsedSeconds <= 170999) {
            final int hours = TimeDefinitions.toHours(MathUtils.roundToNearest(elapsedSeconds, 3600));
            return new Pair<String, String>(Integer.toString(hours), context.getString(R.string.navui_time_unit_hours));
        } else {
            // Half days are shown as whole days plus a half-fraction symbol, e.g. 200000 s -> 5
            // half days -> "2" + space + the half symbol, with the days unit.
            final int nbOfHalfDays = MathUtils.roundToNearest(elapsedSeconds, 43200) / 43200;
            final int days = nbOfHalfDays / 2;
            final StringBuilder res = new StringBuilder().append(days);
            if ((nbOfHalfDays & 1) == 1) {
                res.append(" ").append(context.getString(R.string.navui_numerical_symbol_half_fraction));
            }
            return new Pair<String, String>(res.toString(), context.getString(R.string.navui_time_unit_days));
        }
    }

    /**
     * Returns a time duration String for a time duration formatted according to the specification.
     * @param context The context to use.
     * @param elapsedSeconds An amount of time in seconds.
     * @param addSign Adds a signed (e.g. + or -) to the duration value.
     * @return The formatted number and unit of the duration, the first is the string
     *         representation of the number and the second is the abbreviated description of unit.
     */
    public static Pair<String, String> toFormattedDurationString(final Context context, final int elapsedSeconds, boolean addSign) {
        // The sign comes from the original value, so 0 gets "+". Without addSign a negative input
        // is formatted by its absolute value and not as empty. Math.abs(Integer.MIN_VALUE) stays
        // negative and so formats as empty.
        boolean positive = elapsedSeconds >= 0;
        Pair<String, String> pair = toFormattedDurationString(context, Math.abs(elapsedSeconds));
        if (addSign) {
            String signedValue = (positive ? "+" : "-") + pair.first;
            pair = new Pair<String, String>(signedValue, pair.second);
        }
        return pair;
   }

    private static Pair<String, String> secondsDurationPair(final Context context, int seconds) {
        return new Pair<String, String>(Integer.toString(seconds), context.getString(R.string.navui_time_unit_seconds));
    }
}
