package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;

/**
 * Class that contains eta information for a route used by the guidance manager.
 */
final class GuidanceManagerImpl$SigETA implements RouteGuidanceTask$RouteProgressListener$ETA {

    /**
     * The time of arrival at the destination.
     */
    private final long arrivalTime;

    /**
     * The time offset of the driving context in which the eta at the destination is valid.
     */
    private final int offsetInSeconds;

    /**
     * Indicates if the ETA is based current system time.
     */
    private final boolean systemTime;

    /**
     * Creates an eta for a route.
     * @param time The time of arrival at the destination.
     * @param offset The time offset of the context in which the eta is valid.
     * @param useSystemTime Indicates if the time is system time or utc/simulation time.
     */
    public GuidanceManagerImpl$SigETA(final long time, final int offset, final boolean useSystemTime) {
        // An arrival time and offset of -1 with systemTime false is the placeholder used for an
        // unknown ETA. The offset is the target zone minus the current zone in seconds, or 0 when
        // time zones are disabled for ETA.
        arrivalTime = time;
        offsetInSeconds = offset;
        systemTime = useSystemTime;
    }

    @Override
    public final long getArrivalTime() {
        return arrivalTime;
    }

    @Override
    public final int getOffsetInSeconds() {
        return offsetInSeconds;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SigETA=(");
        sb.append("time=");
        sb.append(arrivalTime);
        sb.append(", offset=");
        sb.append(offsetInSeconds);
        sb.append(", systemTime=");
        sb.append(systemTime);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final boolean isSystemTime() {
        return systemTime;
    }
}
