/*
 * Carries a reached itinerary point and its position among the via locations to arrival listeners.
 * The constructor stores its own copy of the location and clear releases that copy, so
 * getInteraryLocation is only usable until clear is called.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

final class ItineraryImpl$SigItineraryAndIndex implements ItineraryPointArrivalListener$ItineraryLocationAndIndex
{
    private final SigLocation2 location;
    private final int index;

    public ItineraryImpl$SigItineraryAndIndex(final SigLocation2 location, final int index)
    {
        super();
        this.location = (SigLocation2) location.copy();
        this.index = index;
    }

    @Override
    public final SigLocation2 getInteraryLocation()
    {
        return location;
    }

    @Override
    public final int getIndex()
    {
    return index;
}

    @Override
    public final void clear()
{
    location.release();
}
}
