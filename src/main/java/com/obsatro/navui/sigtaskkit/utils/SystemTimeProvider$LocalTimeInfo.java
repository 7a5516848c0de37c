package com.obsatro.navui.sigtaskkit.utils;

import java.util.TimeZone;

/**
 * A moment as UTC and as local time.
 */
public interface SystemTimeProvider$LocalTimeInfo {

    /**
     * @return The time in seconds since the epoch, UTC.
     */
    long getUTC();

    /**
     * @return The local time in seconds since the epoch.
     */
    long getLocalTime();

    TimeZone getTimeZone();

    /**
     * @return True when the time comes from the system clock.
     */
    boolean isSystemTime();
}
