package com.obsatro.navui.sigappkit.util.time;

/**
 * Definitions and utilities for time representation implementations.
 *
 */
public final class TimeDefinitions {

    /**
     * Not instantiable; static helpers only.
     */
    private TimeDefinitions() {
        // Private empty constructor to prevent instantiation.
    }

    /**
     * Converts seconds to minutes.
     * @param seconds an amount of time in seconds
     * @return a minutes representation of the parameter given in seconds.
     */
    static int toMinutes(final int seconds) {
        // Integer division truncates, e.g. 119 -> 1. Callers round first when they need the
        // nearest minute.
        return seconds / 60;
    }

    /**
     * Converts seconds to hours.
     * @param seconds an amount of time in seconds
     * @return an hours representation of the parameter given in seconds.
     */
    static int toHours(final int seconds) {
        // Truncates: 7199 -> 1.
        return seconds / 3600;
    }

    /**
     * this function gives a string representation of a "hours", "minutes" or "seconds" type of time.
     * It takes a parameter and checks if the value has only one digit, if it has then it adds zero (0)
     * at the beginning of a string else add parameter it self at the end of a string.
     * @param timeIn time to check
     * @return a string of time with two digits.
     *
     */
    static String toTwoDigitString(final int timeIn) {
        final StringBuilder timeString = new StringBuilder();
        // Only values below 10 are padded. 5 -> "05", while 100 stays "100".
        if (timeIn < 10) {
            timeString.append("0");
        }
        timeString.append(timeIn);

        return timeString.toString();
    }

}
