/*
 * Immutable snapshot of one trip moment: a distance, a timestamp and a coordinate. Only the
 * timestamp has a getter, and the other two appear only in toString.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

final class TripStatisticsImpl$TripEvent
{
    private final Wgs84Coordinate coordinate;
    private final int distance;
    private final long timeStamp;

    public TripStatisticsImpl$TripEvent(int distance, long timeStamp, Wgs84Coordinate coordinate)
    {
        this.timeStamp = timeStamp;
        this.coordinate = coordinate;
        this.distance = distance;
    }

    public final long getTimeStamp()
    {
        return this.timeStamp;
    }

    @Override
    public final String toString()
    {
        // The coordinate must be non-null here, because its latitude and longitude are read
        // directly.
        StringBuilder builder = new StringBuilder("TripEvent(distance=").append(this.distance).append(",ts=").append(this.timeStamp).append(",coord=(");
        builder.append(this.coordinate.getLatitude()).append(",").append(this.coordinate.getLongitude()).append("))");
        return builder.toString();
    }
}
