/*
 * Turns a duration in seconds into a phrase for speech, picking coarser precision as the duration
 * grows. The steps are exact seconds, seconds in steps of 5, minutes with tens of seconds, whole
 * minutes, hours with minutes in steps of 1 or 5, whole hours, and finally half days. Each band
 * rounds with MathUtils.roundToNearest, converts with TimeDefinitions' integer division, and takes
 * singular or plural unit words from resources through the private helpers.
 */
package com.obsatro.navui.sigappkit.util.time;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.MathUtils;

/**
 * Utility to create formatted
 * strings to represent a given time duration to be used as by a speech synthesis component
 */
public final class SpokenTimeDurationFormattingUtil {

    private SpokenTimeDurationFormattingUtil() {
    }


    /**
     * Returns a time duration String for a time duration formatted according to the specification.
     * @param context The context to use.
     * @param elapsedSeconds An amount of time in seconds.
     * @return The spoken duration, or an empty string for a negative duration.
     */
    public static String toFormattedDurationSpokenString(final Context context, final int elapsedSeconds) {
        // A negative duration gives an empty string. Zero falls into the next branch and is spoken
        // as "0" followed by the seconds unit.
        if (elapsedSeconds < 0) {
            return "";
        } else if (elapsedSeconds <= 29) {
            return secondsString(context, elapsedSeconds);
        } else if (elapsedSeconds <= 57) {
            return secondsString(context, MathUtils.roundToNearest(elapsedSeconds, 5));
        } else if (elapsedSeconds <= 594) {
            // toMinutes divides by 60 and drops the remainder, so 125 seconds gives 2 minutes,
            // leaving 5 seconds to round to tens.
            int minutes = TimeDefinitions.toMinutes(elapsedSeconds);
            int seconds = MathUtils.roundToNearest(elapsedSeconds - (minutes * 60), 10);
            // A remainder that rounds up to 60 is carried into the minutes, so the phrase never
            // says 60 seconds.
            if (seconds == 60) {
                minutes++;
                seconds = 0;
            }
            if (seconds != 0) {
                return minutes + " " + minutesUnitString(context, minutes) + " " + seconds + " "
                        + context.getString(R.string.navui_spoken_time_unit_seconds);
            } else {
                return minutes + " " + minutesUnitString(context, minutes);
            }
        } else if (elapsedSeconds <= 3569) {
            // From 595 to 3569 seconds only whole minutes are spoken; the seconds are rounded away
            // before dividing.
            final int minutes = TimeDefinitions.toMinutes(MathUtils.roundToNearest(elapsedSeconds, 60));
            return minutes + " " + minutesUnitString(context, minutes);
        } else if (elapsedSeconds <= 35969) {
            // From 3570 to 35969 seconds, whole hours come from integer division and the rest is
            // rounded to whole minutes, e.g. 7260 seconds gives 2 hours with 60 seconds left to
            // round.
            final int hours = TimeDefinitions.toHours(elapsedSeconds);
            final int minutes = TimeDefinitions.toMinutes(MathUtils.roundToNearest(elapsedSeconds - (hours * 3600), 60));
            return hoursAndMinutesString(context, hours, minutes);
        } else if (elapsedSeconds <= 86249) {
            // Same split as the band above, but the minutes are rounded in 300-second
            // (five-minute) steps, up to 86249 seconds.
            final int hours = TimeDefinitions.toHours(elapsedSeconds);
            final int minutes = TimeDefinitions.toMinutes(MathUtils.roundToNearest(elapsedSeconds - (hours * 3600), 300));
            return hoursAndMinutesString(context, hours, minutes);
        } else if (elapsedSeconds <= 170999) {
            // Up to 170999 seconds only whole hours are spoken.
            final int hours = TimeDefinitions.toHours(MathUtils.roundToNearest(elapsedSeconds, 3600));
            return hours + " " + hoursUnitString(context, hours);
        } else {
            // The duration is counted in 43200-second half days. Halving the count gives whole
            // days, and an odd count selects the half-days unit, e.g. a count of 5 gives "2"
            // followed by the half-days word. A count below 2 gives 0 days and the half-a-day
            // phrase.
            final int nbOfHalfDays = MathUtils.roundToNearest(elapsedSeconds, 43200) / 43200;
            final int days = nbOfHalfDays / 2;
            if (days == 0) {
                return context.getString(R.string.navui_spoken_time_unit_half_a_day);
            } else {
                final StringBuilder res = new StringBuilder().append(days);
                res.append(" ");
                res.append((nbOfHalfDays & 1) == 0 ?
                        context.getString(R.string.navui_spoken_time_unit_days) :
                            context.getString(R.string.navui_spoken_time_unit_half_days));
                return res.toString();
            }
        }
    }

    /**
     * Only exactly 1 takes the singular word; 0 and every other value use the plural.
     */
    private static String minutesUnitString(final Context context, final int minutes) {
        return minutes == 1 ? context.getString(R.string.navui_spoken_time_unit_minute)
                : context.getString(R.string.navui_spoken_time_unit_minutes);
    }

    private static String hoursUnitString(final Context context, final int hours) {
        return hours == 1 ? context.getString(R.string.navui_spoken_time_unit_hour)
                : context.getString(R.string.navui_spoken_time_unit_hours);
    }

    /**
     * Minutes that rounded to 60 are carried into hours, and zero minutes drops the minutes part,
     * so 2 hours and 60 minutes is spoken as "3" with the hours unit.
     */
    private static String hoursAndMinutesString(final Context context, int hours, int minutes) {
        if (minutes == 60) {
            hours++;
            minutes = 0;
        }
        return minutes == 0 ? hours + " " + hoursUnitString(context, hours) : hours + " "
                + hoursUnitString(context, hours) + " " + minutes + " " + minutesUnitString(context, minutes);
    }

    private static String secondsString(final Context context, int seconds) {
        final StringBuilder res = new StringBuilder().append(seconds);
        res.append(" ");
        res.append(context.getString(R.string.navui_spoken_time_unit_seconds));
        return res.toString();
    }
}
