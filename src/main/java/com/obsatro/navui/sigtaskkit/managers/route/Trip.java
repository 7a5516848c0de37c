package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

/**
 * A trip is built from locations, coordinates, an itinerary or a string, together with a list of
 * criteria. The outcome goes to the population listener as onTripBuilt or onTripBuildFailed.
 */
public abstract interface Trip
{
    /**
     * This overload also takes an itinerary description; otherwise it matches the overload that
     * follows.
     */
    public abstract void buildTrip(SigLocation2 paramSigLocation21, SigLocation2 paramSigLocation22, List<SigLocation2> paramList, List<RoutePlan.Criteria> paramList1, SigItineraryDescription paramSigItineraryDescription, Trip$TripPopulationListener paramTripPopulationListener);

    public abstract void buildTrip(SigLocation2 paramSigLocation21, SigLocation2 paramSigLocation22, List<SigLocation2> paramList, List<RoutePlan.Criteria> paramList1, Trip$TripPopulationListener paramTripPopulationListener);

    public abstract void buildTrip(Itinerary paramItinerary, List<RoutePlan.Criteria> paramList, Trip$TripPopulationListener paramTripPopulationListener);

    public abstract void buildTrip(Wgs84Coordinate paramWgs84Coordinate1, Wgs84Coordinate paramWgs84Coordinate2, List<Wgs84Coordinate> paramList, List<RoutePlan.Criteria> paramList1, Trip$TripPopulationListener paramTripPopulationListener);

    public abstract void buildTrip(String paramString, List<RoutePlan.Criteria> paramList, Trip$TripPopulationListener paramTripPopulationListener);

    public abstract void createTrip();

    /**
     * Int error code, as stored by setError.
     */
    public abstract int getError();

    public abstract Itinerary getItinerary();

    public abstract int getTripId();

    public abstract boolean isComplete();

    public abstract boolean isExternal();

    public abstract void setError(int paramInt);

    /**
     * Links the trip to a route plan and a population listener, together with a long value and a
     * flag.
     */
    public abstract void setExternal(long paramLong, boolean paramBoolean, SigRoutePlan paramSigRoutePlan, Trip$TripPopulationListener paramTripPopulationListener);

    public abstract void setInsertionOrder(RoutePlanningTask.InsertionAlgorithm paramInsertionAlgorithm);

    public abstract void setItinerary(Itinerary paramItinerary);

    public abstract void stopTrip();

    /**
     * Options for adding, replacing or obscuring trips, or for reusing the current one.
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
