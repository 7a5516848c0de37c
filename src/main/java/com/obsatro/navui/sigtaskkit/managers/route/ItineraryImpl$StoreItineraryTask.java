/*
 * Runs a store request for an itinerary on the thread it is posted to and relays the outcome back.
 * run repeats the stopped and completeness check, because the owner may have changed between
 * posting and running, then hands the current location list to the itinerary manager with itself
 * as listener. On completion the returned metadata becomes the owner's description, which also
 * clears its updated flag, and the result is forwarded to the caller's listener when one was
 * given.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.managers.ItineraryManager$ItineraryStorageListener;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.Log;

final class ItineraryImpl$StoreItineraryTask implements ItineraryManager$ItineraryStorageListener, Runnable
{
    final ItineraryImpl owner;
    private final Itinerary itinerary;
    private final String storeName;
    private final ItineraryManager$ItineraryStorageListener listener;

    public ItineraryImpl$StoreItineraryTask(
            final ItineraryImpl owner,
            final Itinerary itinerary,
            final String storeName,
            final ItineraryManager$ItineraryStorageListener listener)
    {
        super();
        this.owner = owner;
        this.itinerary = itinerary;
        this.storeName = storeName;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        if (owner.stopped == false && owner.complete() == true)
        {
            if (Log.infoEnabled)
            {
                new StringBuilder("storeItinerary(").append(storeName).append(")");
            }
            owner.itineraryManager.storeItinerary(storeName, itinerary.getItineraryLocations(), this);
        }
    }

    @Override
    public final void onItineraryStoreComplete(final ItineraryStorageTask$Result result, final SigItineraryDescription metaData)
    {
        owner.setItineraryDescription(metaData);
        if (listener != null)
        {
            listener.onItineraryStoreComplete(result, metaData);
        }
    }
}
