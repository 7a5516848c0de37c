/*
 * Holds a rename request's listener, itinerary id and updated description until the peer answers,
 * then reports DONE or FAILURE with both values. ItineraryHandler.setName builds it, and
 * ItineraryHandler.Result chooses onSuccess for result zero and onFailure otherwise.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryUpdateListener;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

/*package*/ final class ItineraryHandler$ItineraryUpdateReference extends ItineraryHandler$InteraryOperationReference
    {
        /**
         * This is the itinerary id that was given to ItineraryHandler.setName, not the request id
         * sent to the peer; the listener receives it unchanged.
         */
        private final int requestId;

        private final ItineraryInternals$ItineraryUpdateListener listener;

        private final SigItineraryDescription description;

        public ItineraryHandler$ItineraryUpdateReference(final ItineraryHandler navManReflectionInterface,
            final int updateRequestId,
            final ItineraryInternals$ItineraryUpdateListener updateListener,
            final SigItineraryDescription itineraryUpdateDescription)
        {
            super(navManReflectionInterface, (byte) 0);
            requestId = updateRequestId;
            listener = updateListener;
            description = itineraryUpdateDescription;
        }

        @Override
        final void onSuccess()
        {
            // A null listener is allowed; the outcome is then dropped.
            if (listener != null)
            {
                listener.onItineraryUpdateComplete(ItineraryStorageTask$Result.DONE, requestId, description);
            }
        }

        @Override
        final void onFailure()
        {
            if (listener != null)
            {
                listener.onItineraryUpdateComplete(ItineraryStorageTask$Result.FAILURE, requestId, description);
            }
        }
    }
