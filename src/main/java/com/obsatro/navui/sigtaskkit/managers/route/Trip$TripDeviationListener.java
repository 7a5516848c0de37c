/*
 * Callback that receives a trip and a boolean flag reported with its deviation.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

public abstract interface Trip$TripDeviationListener
{
    public abstract void onTripDeviation(Trip trip, boolean paramBoolean);
}
