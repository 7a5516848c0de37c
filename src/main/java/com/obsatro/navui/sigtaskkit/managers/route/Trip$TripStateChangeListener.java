/*
 * Callback that receives a trip together with the state it has moved to.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

public abstract interface Trip$TripStateChangeListener
{
    public abstract void onTripStateChange(Trip trip, Trip$TripState tripState);
}
