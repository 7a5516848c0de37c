/*
 * Contract for a trip. It can be built from SigLocation2 or WGS84 departure, destination and via
 * points, from an Itinerary, or from a string identifier. Each build takes a list of planning
 * criteria and a population listener that learns whether the build succeeded. A trip can then be
 * created and stopped, and it carries an itinerary, an error code and an id, and says whether it
 * is complete. setExternal ties the trip to an existing SigRoutePlan through an implementation
 * handle and an internal flag.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

public abstract interface Trip
{
    public abstract void buildTrip(SigLocation2 departure, SigLocation2 destination, List<SigLocation2> vias, List<RoutePlan.Criteria> criteria, SigItineraryDescription itineraryDescription, Trip$TripPopulationListener listener);

    public abstract void buildTrip(SigLocation2 departure, SigLocation2 destination, List<SigLocation2> vias, List<RoutePlan.Criteria> criteria, Trip$TripPopulationListener listener);

    public abstract void buildTrip(Itinerary itinerary, List<RoutePlan.Criteria> criteria, Trip$TripPopulationListener listener);

    public abstract void buildTrip(Wgs84Coordinate departure, Wgs84Coordinate destination, List<Wgs84Coordinate> vias, List<RoutePlan.Criteria> criteria, Trip$TripPopulationListener listener);

    public abstract void buildTrip(String identifier, List<RoutePlan.Criteria> criteria, Trip$TripPopulationListener listener);

    public abstract void createTrip();

    public abstract int getError();

    public abstract Itinerary getItinerary();

    public abstract int getTripId();

    public abstract boolean isComplete();

    public abstract boolean isExternal();

    public abstract void setError(int error);

    /**
     * The boolean parameter is named internal, while the getter reports isExternal.
     */
    public abstract void setExternal(long implHandle, boolean internal, SigRoutePlan plan, Trip$TripPopulationListener listener);

    public abstract void setInsertionOrder(RoutePlanningTask.InsertionAlgorithm insertionAlgorithm);

    public abstract void setItinerary(Itinerary itinerary);

    public abstract void stopTrip();

    /**
     * Ways a trip can relate to the current one: added, obscured, replacing with or without
     * obscuring or fallback, or being the current one, possibly obscured or added.
     */
    public enum TripBehaviour
    {
        ADD,
        OBSCURE,
        REPLACE,
        REPLACE_AND_OBSCURE,
        REPLACE_OR_FALLBACK,
        IS_CURRENT,
        IS_CURRENT_OBSCURE,
        IS_CURRENT_ADD
    }
}
