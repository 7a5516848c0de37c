package com.obsatro.navui.sigtaskkit.utils;

import java.util.TimeZone;

/**
 * The clock the task kit uses, and the conversion of the engine's times into local times.
 */
public interface SystemTimeProvider {

    /**
     * @return Milliseconds since an arbitrary moment, not affected by changes of the clock.
     */
    long elapsedTimeMillis();

    /**
     * @return The time of the clock in milliseconds since the epoch.
     */
    long currentTimeMillis();

    TimeZone getUserTimeZone();

    void setUseSystemTime(boolean systemTimeEnabled);

    boolean useSystemTime();

    void setOffsetFromUTC(long offsetFromUtc);

    long getOffsetFromUTC();

    void setClockValidity(SystemTimeProvider$ClockValidity clockValidity);

    SystemTimeProvider$ClockValidity getClockValidity();

    /**
     * Converts a time of the engine into a local time.
     *
     * @param time The time in seconds since 2000-01-01 UTC, negative when unknown.
     * @param timeZoneId The id of the time zone of the place, empty when unknown.
     * @return The local time.
     */
    SystemTimeProvider$LocalTimeInfo calculateLocalTimeInfo(long time, String timeZoneId);
}
