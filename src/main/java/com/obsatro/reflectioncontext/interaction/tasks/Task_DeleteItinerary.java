/*
 * Deletes an itinerary by name: the constructor wires the ItineraryMale to this task and
 * subscribes it at once, and execute unsubscribes it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.DeleteItineraryListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_DeleteItinerary extends BaseTask<DeleteItineraryListener>
{
    public Task_DeleteItinerary(final ReflectionListenerRegistry registry, final String itineraryName,
            final DeleteItineraryListener listener)
    {
        super(registry, listener);
        this.itineraryName = itineraryName;
        // Field initializers ran when super returned, so itineraryMale already exists here; owner
        // is set before subscribing because the male's callbacks use it.
        itineraryMale.owner = this;
        registry.subscribe(itineraryMale);
    }

    @Override
    protected final void execute()
    {
        registry.unsubscribe(itineraryMale);
    }

    String itineraryName;
    private final Task_DeleteItinerary$ItineraryMale itineraryMale = new Task_DeleteItinerary$ItineraryMale();
}
