/*
 * Defines the shared value types of the route interface: road-type bit masks and the immutable
 * records carried by route replies. The proxy's decoder fills these records field by field in wire
 * order and hands them to the male peer. Array fields keep the reference passed to the
 * constructor, so caller and record share the same array.
 */
package com.obsatro.reflection2.iRoute;

import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;

public interface iRoute
{
    // Definition of constants

    static final byte KiRouteRoadTypeHighwayMask = 0x1;
    /**
     * The masks are distinct single bits, 0x1 through 0x40, so several can be OR-ed into one value
     * and tested with AND. For example, highway plus toll road gives 0x3, and (0x3 & 0x2) != 0
     * detects the toll bit.
     */
    static final byte KiRouteRoadTypeTollRoadMask = 0x2;
    static final byte KiRouteRoadTypeUnpavedRoadMask = 0x4;
    static final byte KiRouteRoadTypeFerryMask = 0x8;
    static final byte KiRouteRoadTypeHighOccupancyVehiclesLaneMask = 0x10;
    static final byte KiRouteRoadTypeNoDrivingMask = 0x20;
    static final byte KiRouteRoadTypeVehicleRestrictedMask = 0x40;

    /**
     * Departure, destination and each via point are unsigned 32-bit handles kept in long. The
     * proxy's decoder always allocates viaPoints, so a zero count gives an empty array, never
     * null.
     */
    public final class TiRouteSummaryLocations
    {
        public TiRouteSummaryLocations(final long departurePar, final long destinationPar, final long[] viaPointsPar)
        {
            departure = departurePar;
            destination = destinationPar;
            viaPoints = viaPointsPar;
        }

        public final long departure;
        public final long destination;
        public final long[] viaPoints;
    }

    /**
     * The constructor parameters follow wire order. roadTypeOfViaPoints has one entry per via
     * point sent, and routePlanningType arrives as a single unsigned byte widened to short.
     */
    public final class TiRouteSummary
    {
        public TiRouteSummary(final long travelDistancePar, final long travelTimePar, final long travelDelayPar, final long roadTypesOnRoutePar, final long roadTypeOfDeparturePar,
                final long roadTypeOfDestinationPar, final long[] roadTypeOfViaPointsPar, final iRouteCommonTypes$TiRoutePlanningCriterion[] planningCriteriaPar, final short routePlanningTypePar)
        {
            travelDistance = travelDistancePar;
            travelTime = travelTimePar;
            travelDelay = travelDelayPar;
            roadTypesOnRoute = roadTypesOnRoutePar;
            roadTypeOfDeparture = roadTypeOfDeparturePar;
            roadTypeOfDestination = roadTypeOfDestinationPar;
            roadTypeOfViaPoints = roadTypeOfViaPointsPar;
            planningCriteria = planningCriteriaPar;
            routePlanningType = routePlanningTypePar;
        }

        public final long travelDistance;
        public final long travelTime;
        public final long travelDelay;
        public final long roadTypesOnRoute;
        public final long roadTypeOfDeparture;
        public final long roadTypeOfDestination;
        public final long[] roadTypeOfViaPoints;
        public final iRouteCommonTypes$TiRoutePlanningCriterion[] planningCriteria;
        public final short routePlanningType;
    }

    /**
     * A short summary of another route: just its handle plus distance, time and delay, each an
     * unsigned 32-bit value in long.
     */
    public final class TiRouteSummaryComparison
    {
        public TiRouteSummaryComparison(final long routeHandlePar, final long travelDistancePar, final long travelTimePar, final long travelDelayPar)
        {
            routeHandle = routeHandlePar;
            travelDistance = travelDistancePar;
            travelTime = travelTimePar;
            travelDelay = travelDelayPar;
        }

        public final long routeHandle;
        public final long travelDistance;
        public final long travelTime;
        public final long travelDelay;
    }
}
