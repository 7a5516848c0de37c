/*
 * Pairs an itinerary location with its progress state and owns the location it holds. The
 * one-argument constructors and setLocation store a copy, and setLocation releases the copy it
 * replaces. The empty constructor leaves the location null in POPULATING state, which the
 * itinerary uses as a placeholder until an asynchronous lookup fills it. markArrived and
 * markActive only move the state and leave the location alone.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.taskkit.Location2;

final class ItineraryImpl$ItineraryLocation2
{
    private ItineraryImpl$ItineraryLocationState state;
    SigLocation2 location;

    public ItineraryImpl$ItineraryLocation2()
    {
        state = ItineraryImpl$ItineraryLocationState.POPULATING;
    }

    public ItineraryImpl$ItineraryLocation2(final SigLocation2 loc)
    {
        location = (SigLocation2) loc.copy();
        state = ItineraryImpl$ItineraryLocationState.ACTIVE;
    }

    public ItineraryImpl$ItineraryLocation2(final ItineraryImpl$ItineraryLocation2 il)
    {
        // The state is copied as well, so an ARRIVED entry stays arrived in the copy; the source
        // must already hold a location.
        location = (SigLocation2) il.location.copy();
        this.state = il.state;
    }

    final void setLocation(final SigLocation2 loc)
    {
        Location2 old = location;
        if (loc == null)
        {
            state = ItineraryImpl$ItineraryLocationState.POPULATING;
            location = null;
        }
        else
        {
            state = ItineraryImpl$ItineraryLocationState.ACTIVE;
            location = (SigLocation2) loc.copy();
        }

        if (old != null)
        {
            old.release();
        }
    }

    final void markArrived()
    {
        state = ItineraryImpl$ItineraryLocationState.ARRIVED;
    }

    final void markActive()
    {
        state = ItineraryImpl$ItineraryLocationState.ACTIVE;
    }

    final ItineraryImpl$ItineraryLocationState getState()
    {
        return state;
    }

    final SigLocation2 getLocation()
    {
        return location;
    }
}
