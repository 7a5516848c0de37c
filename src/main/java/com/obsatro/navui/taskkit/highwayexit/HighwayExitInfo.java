package com.obsatro.navui.taskkit.highwayexit;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.io.Serializable;
import com.obsatro.navui.taskkit.route.Road;

/**
 * This class holds information about a highway exit.
 */
public interface HighwayExitInfo extends Serializable {

    /**
     * Get the (street) name of the current road. This might be the name of a highway or exit ramp.
     *
     * @return The name of the current road.
     */
    String getStreetName();

    /**
     * Get the numbers of the current road.
     *
     * @return The numbers of the current road.
     */
    String getRoadNumbers();

    /**
     * Get the sign post text.
     *
     * @return The text.
     */
    String getSignpostText();

    /**
     * Returns the names of exits.
     *
     * @return a String with one or more exit names separated by spaces
     */
    String getExitNames();

    /**
     * Returns the numbers of exits.
     *
     * @return a String with one or more exit numbers separated by spaces
     */
    String getExitNumbers();

    /**
     * Returns true when the highway is on your route, false otherwise.
     *
     * @return true when the highway is on your route
     */
    boolean isOnActiveRoute();

    /**
     * Returns true when the exit is on the right hand side of the road.
     *
     * @return true when the exit is on the right hand side of the road
     */
    boolean isExitOnRight();

    /**
     * Gets information on the number sign for the road.
     *
     * @return a RoadShieldInfo instance containing the information.
     */
    Road.RoadShieldInfo getRoadShieldInfo();

    /**
     * Returns the WGS84 coordinates for the location represented by this highway exit
     *
     * @return a Wgs84Coordinate instance
     */
    Wgs84Coordinate getCoordinate();

}
