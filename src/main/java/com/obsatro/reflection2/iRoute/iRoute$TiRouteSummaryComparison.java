package com.obsatro.reflection2.iRoute;

/**
 * Built from four consecutive uint32 reads in the order routeHandle, travelDistance, travelTime,
 * travelDelay. Reordering the constructor parameters would mismatch the fields.
 */
public final class iRoute$TiRouteSummaryComparison
{
    public iRoute$TiRouteSummaryComparison(final long routeHandlePar, final long travelDistancePar, final long travelTimePar, final long travelDelayPar)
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
