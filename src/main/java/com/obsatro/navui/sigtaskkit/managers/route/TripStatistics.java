/*
 * Statistics for one trip. Callbacks for planning, start, progress, deviations, alternatives and
 * arrival feed counters and distances, which the getters read back.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.route.SigRouteSummary;

public abstract interface TripStatistics
{
    public abstract int getNumberOfAlternatives();

    public abstract int getNumberOfAlternativesTaken();

    public abstract int getNumberOfDeviations();

    public abstract int getTotalDistanceTravelled();

    public abstract void onAlternativeActivated();

    public abstract void onAlternativeProposed();

    public abstract void onArrived();

    public abstract void onDeviation();

    public abstract void onPlanned(SigRouteSummary routeSummary);

    /**
     * In TripStatisticsImpl the value replaces, rather than adds to, the current segment distance.
     */
    public abstract void onRouteProgress(int segmentDistance);

    public abstract void onStarted();
}
