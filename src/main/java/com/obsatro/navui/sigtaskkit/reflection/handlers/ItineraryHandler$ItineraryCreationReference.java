/*
 * Holds a store request's listener and description until the peer answers, then reports the
 * outcome as DONE or FAILURE together with that same description. ItineraryHandler.createItinerary
 * registers it under the request id, and ItineraryHandler.Result chooses onSuccess or onFailure
 * from the peer's result code.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryStorageListener;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

/*package*/final class ItineraryHandler$ItineraryCreationReference extends ItineraryHandler$InteraryOperationReference
{
    private final ItineraryInternals$ItineraryStorageListener listener;

    private final SigItineraryDescription description;

    public ItineraryHandler$ItineraryCreationReference(final ItineraryHandler navManReflectionInterface,
        final ItineraryInternals$ItineraryStorageListener itineraryStorageListener,
        final SigItineraryDescription itineraryDescription)
    {
        super(navManReflectionInterface, (byte) 0);
        listener = itineraryStorageListener;
        description = itineraryDescription;
    }

    @Override
    final void onSuccess()
    {
        // A null listener is allowed; the outcome is then dropped without error.
        if (listener != null)
        {
            listener.onItineraryStoreComplete(ItineraryStorageTask$Result.DONE, description);
        }
    }

    @Override
    final void onFailure()
    {
        if (listener != null)
        {
            listener.onItineraryStoreComplete(ItineraryStorageTask$Result.FAILURE, description);
        }
    }
}
