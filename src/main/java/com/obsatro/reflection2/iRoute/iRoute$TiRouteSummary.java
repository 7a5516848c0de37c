package com.obsatro.reflection2.iRoute;

import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;

/**
 * iRouteFemaleProxy fills these from unsigned 32-bit wire fields. They are held in long so values
 * above Integer.MAX_VALUE stay positive. roadTypeOfViaPoints takes its length from a Uint8 count,
 * so it has at most 255 entries.
 */
public final class iRoute$TiRouteSummary
{
    public iRoute$TiRouteSummary(final long travelDistancePar, final long travelTimePar, final long travelDelayPar, final long roadTypesOnRoutePar, final long roadTypeOfDeparturePar,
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
    /**
     * Read from a single Uint8 on the wire.
     */
    public final short routePlanningType;
}
