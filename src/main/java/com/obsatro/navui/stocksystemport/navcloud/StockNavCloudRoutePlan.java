/*
 * Holds a proposed route for proposal listeners. The destination and waypoint list start null and
 * are filled by the setters. The origin argument of the constructor is not stored.
 */
package com.obsatro.navui.stocksystemport.navcloud;

import com.obsatro.navui.systemport.navcloud.SystemNavCloudRoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.ArrayList;
import java.util.List;

public class StockNavCloudRoutePlan implements SystemNavCloudRoutePlan {

    private List<Wgs84Coordinate> waypoints;
    private Wgs84Coordinate destinationCoordinate;

    public StockNavCloudRoutePlan(Wgs84Coordinate origin, Wgs84Coordinate dest)
    {
        this.destinationCoordinate = dest;
    }

    @Override
    public Wgs84Coordinate getDestinationCoordinate() {
        return destinationCoordinate;
    }

    @Override
    public List<Wgs84Coordinate> getWaypointList() {
        return waypoints;
    }

    public void setDestinationCoordinate(Wgs84Coordinate destinationCoordinate) {
        this.destinationCoordinate = destinationCoordinate;
    }

    /**
     * Copies the caller's list into a list owned by the plan, created on the first call, so later
     * changes to the caller's list do not show. A null argument makes addAll throw
     * NullPointerException.
     */
    public void setWaypoints(final List<Wgs84Coordinate> _waypoints) {
        if (waypoints == null) {
            waypoints = new ArrayList<Wgs84Coordinate>();
        }

        waypoints.clear();
        waypoints.addAll(_waypoints);
    }


}
