package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;

/**
 * Adds a location carrying locationHandle and locationName. The outcome reaches the
 * LocationHandleListener as a handle, as no handle, or as a failure.
 */
public class Task_AddRecentDestinationLocation extends BaseTask<LocationHandleListener>
{
    protected Task_AddRecentDestinationLocation()
    {
        super(null, null);
    }

    @Override
    protected final void execute()
    {
        // the only thing we need to do is to register this interface on the registry
        // all required processing is done from callback methods.
        registry.subscribe(locationInfoMale);
    }

    Task_AddRecentDestinationLocation$LocationInfoMale locationInfoMale;
    String locationName;
    long locationHandle;
}
