package com.obsatro.navui.taskkit.route;

/**
 * An estimated time of arrival.
 */
public interface RouteGuidanceTask$RouteProgressListener$ETA {
    /**
     * @return The time of arrival.
     */
    long getArrivalTime();

    /**
     * @return The time zone at the arrival point minus the current time zone, in seconds.
     */
    int getOffsetInSeconds();

    /**
     * @return True when the arrival time is based on the system time, false for UTC or simulation time.
     */
    boolean isSystemTime();
}
