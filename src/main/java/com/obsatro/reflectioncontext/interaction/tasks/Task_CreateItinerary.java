/*
 * Holds an itinerary name and its string-and-long location pairs; execute only subscribes the
 * ItineraryMale, whose callbacks send the Store request and end the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import com.obsatro.reflectioncontext.interaction.listeners.CreateItineraryListener;

import java.util.ArrayList;

public class Task_CreateItinerary extends BaseTask<CreateItineraryListener>
{
    protected Task_CreateItinerary()
    {
        super(null, null);
    }

    @Override
    protected final void execute()
    {
        registry.subscribe(itineraryMale);
    }

    String itineraryName;
    ArrayList<Pair<String, Long>> locations;
    private Task_CreateItinerary$ItineraryMale itineraryMale;
}
