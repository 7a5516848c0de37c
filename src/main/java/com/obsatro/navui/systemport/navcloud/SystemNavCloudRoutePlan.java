package com.obsatro.navui.systemport.navcloud;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;

/**
 * A system wrapper for a routePlan that has been sent by NavCloud.
 */
public interface SystemNavCloudRoutePlan {
    /**
     * Gets the destination coordinate.
     * @return destination coordinate.
     */
    Wgs84Coordinate getDestinationCoordinate();
    /**
     * Gets the waypoints of this route plan.
     * @return a list of {@link com.obsatro.navui.taskkit.route.Wgs84Coordinate}.
     */
    List<Wgs84Coordinate> getWaypointList();
}
