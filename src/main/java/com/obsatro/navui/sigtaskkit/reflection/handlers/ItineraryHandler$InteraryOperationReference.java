/*
 * Base type for a pending itinerary request: ItineraryHandler keeps one per request id and, when
 * the peer's Result arrives, calls onSuccess for result zero and onFailure otherwise.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

/*package*/abstract class ItineraryHandler$InteraryOperationReference
{
    final ItineraryHandler handler;

    private ItineraryHandler$InteraryOperationReference(ItineraryHandler handler)
    {
        this.handler = handler;
    }

    ItineraryHandler$InteraryOperationReference(ItineraryHandler handler, byte marker)
    {
        this(handler);
    }

    abstract void onSuccess();

    abstract void onFailure();
}
