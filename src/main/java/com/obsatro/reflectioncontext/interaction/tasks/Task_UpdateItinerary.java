/*
 * Task holding the name, descriptor and locations for an itinerary update, which its listener
 * reads at activation; execute unsubscribes that listener from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageLocation;
import com.obsatro.reflectioncontext.interaction.listeners.UpdateItineraryListener;

public class Task_UpdateItinerary extends BaseTask<UpdateItineraryListener>{
    protected Task_UpdateItinerary() {
		super(null, null);
    }

    /**
     * Package-private so the listener class can read them.
     */
    String name;
    iItinerary$TiItineraryStorageLocation[] locations;
    iItinerary$TiItineraryStorageDescriptor descriptor;

    private Task_UpdateItinerary$ItineraryMale itineraryMale;

	@Override
	protected final void execute() {
		registry.unsubscribe(itineraryMale);
	}
}
