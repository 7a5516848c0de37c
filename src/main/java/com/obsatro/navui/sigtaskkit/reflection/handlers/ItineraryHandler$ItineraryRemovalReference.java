/*
 * Holds a removal request's itinerary name and listener until the peer answers, then reports DONE
 * or FAILURE with that name. ItineraryHandler.removeItineraryByName registers it under the request
 * id, and ItineraryHandler.Result picks the outcome.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryRemovalListener;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

/*package*/  final class ItineraryHandler$ItineraryRemovalReference extends ItineraryHandler$InteraryOperationReference
    {
        /**
         * The name that was sent in the Remove request; it is passed unchanged to the listener
         * with either outcome.
         */
        private final String itineraryName;

        private final ItineraryInternals$ItineraryRemovalListener listener;

        public ItineraryHandler$ItineraryRemovalReference(final ItineraryHandler navManReflectionInterface,
            final String itineraryName,
            final ItineraryInternals$ItineraryRemovalListener removalListener)
        {
            super(navManReflectionInterface, (byte) 0);
            this.itineraryName = itineraryName;
            listener = removalListener;
        }

        @Override
        final void onSuccess()
        {
            // A null listener is allowed; the outcome is then dropped.
            if (listener != null)
            {
                listener.onRemoveComplete(ItineraryStorageTask$Result.DONE, itineraryName);
            }
        }

        @Override
        final void onFailure()
        {
            if (listener != null)
            {
                listener.onRemoveComplete(ItineraryStorageTask$Result.FAILURE, itineraryName);
            }
        }
    }
