/*
 * Holds an updateLocations request's listener and description until the peer answers, then reports
 * DONE or FAILURE together with the description as it was passed in.
 * ItineraryHandler.updateLocations registers it under the request id, and ItineraryHandler.Result
 * picks the outcome from the peer's result code.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.ItineraryManager$ItineraryLocationUpdateListener;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

/*package*/final class ItineraryHandler$ItineraryLocationsUpdateReference extends ItineraryHandler$InteraryOperationReference
{
    private final ItineraryManager$ItineraryLocationUpdateListener listener;

    private final SigItineraryDescription description;

    public ItineraryHandler$ItineraryLocationsUpdateReference(final ItineraryHandler navManReflectionInterface,
        final ItineraryManager$ItineraryLocationUpdateListener updateListener,
        final SigItineraryDescription description)
    {
        super(navManReflectionInterface, (byte) 0);
        listener = updateListener;
        this.description = description;
    }

    @Override
    final void onSuccess()
    {
        // A null listener is allowed; the outcome is then silently dropped.
        if (listener != null)
        {
            listener.onItineraryUpdateLocationsComplete(ItineraryStorageTask$Result.DONE, description);
        }
    }

    @Override
    final void onFailure()
    {
        if (listener != null)
        {
            listener.onItineraryUpdateLocationsComplete(ItineraryStorageTask$Result.FAILURE, description);
        }
    }
}
