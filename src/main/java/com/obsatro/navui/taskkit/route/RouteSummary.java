package com.obsatro.navui.taskkit.route;

import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

/**
 * The RouteSummary interface defines the information whereabouts a route.
 */
public interface RouteSummary {

    /**
     * The getTravelTime method retrieves the characteristics of a journey. The travel time is
     * specified in seconds.
     *
     *
     * @return the travel time.
     */
    int getTravelTime();

    /**
     * The getTravelDelay method retrieves the characteristics of a journey. The travel delay is
     * specified in seconds.
     * <p>
     * Travel delay information might be absent, in case the plan should start some time in
     * the future or if no real time traffic information is available at this moment. Delay
     * is measured in seconds from the moment of planning and doesn't change with the actual
     * execution of the plan.
     *
     *
     * @return the travel delay.
     */
    int getTravelDelay();

    /**
     * The getTravelDistance method retrieves the characteristics of a journey. The distance is
     * specified in meters.
     *
     *
     * @return the distance to travel.
     */
    int getTravelDistance();
    
    /**
     * The getDepartureTimeZone method retrieves the timezone of the
     * departure of this journey.
     *
     *
     * @return the timezone of the start of this journey.
     */
    TimeZone getDepartureTimeZone();
    
    /**
     * The getDestinationTimeZone method retrieves the time information of the
     * destination of this journey.
     *
     *
     * @return the time information of the end of the route in the timezone of
     * the destination.
     */
    TimeZone getDestinationTimeZone();
    
    /**
     * The getViaPointTimeZones method retrieves the time information of the
     * via points of this journey.
     *
     *
     * @return the time information at the via points on the route.
     */
    List<TimeZone> getViaPointTimeZones();
    
    /**
     * The getRoadTypesOnRoute method retrieves the types of roads on the route.
     * 
     *
     * @return EnumSet with the types of roads on the route.
     */
    EnumSet<Road.RoadType> getRoadTypesOnRoute();

    /**
     * The getRoadTypesOutsideItineraryPoints method retrieves the types of roads outside the itinerary points.
     *
     *
     * @return EnumSet with the types of roads outside the itinerary points.
     */
    EnumSet<Road.RoadType> getRoadTypesOutsideItineraryPoints();
    
    /**
     * Returns the road type on the location of departure.
     *
     *
     * @return road type on the location of departure
     */
    EnumSet<Road.RoadType> getRoadTypeOfDeparture();

    /**
     * Returns the road type on the location of destination.
     *
     *
     * @return road type on the location of destination
     */
    EnumSet<Road.RoadType> getRoadTypeofDestination();

    /**
     * Returns the road type on the location of via points on a route.
     *
     *
     * @return road type on the location of via points. Cannot be <code>null</code>,
     * can be empty.
     */
    List<EnumSet<Road.RoadType>> getRoadTypeOfViaPoints();
    
    /**
     * Returns true if the route has, or once had, a toll segment
     * @return <code>true</code> if this route has toll road-part or not
     */
    boolean hasTollRoads();

    /**
     * Returns true if the route has, or once had, a unpaved segment
     * @return <code>true</code> if this route has unpaved road-part or not
     */
    boolean hasUnpavedRoads();
    
    /**
     * Returns the list of route offsets of the via-points, in the same order as in {@link com.obsatro.navui.taskkit.route.RoutePlan}.
     * @return the list of offsets with respect to the start of the route, or empty list if route has no via-points.
     */
    List<Integer> getViaPointRouteOffsets();
}
