package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.DeleteItineraryListener;

/**
 * Removes the itinerary named itineraryName. It finishes on status 0 and fails otherwise.
 */
public class Task_DeleteItinerary extends BaseTask<DeleteItineraryListener>
{
    protected Task_DeleteItinerary()
    {
        super(null, null);
    }

    @Override
    protected final void execute()
    {
        registry.subscribe(itineraryMale);
    }

    String itineraryName;
    private Task_DeleteItinerary$ItineraryMale itineraryMale;
}
