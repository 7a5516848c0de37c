/*
 * Callback told whether building a trip succeeded, or failed with an error code.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

public abstract interface Trip$TripPopulationListener
{
    public abstract void onTripBuildFailed(Trip trip, int errorCode);

    public abstract void onTripBuilt(Trip trip);
}
