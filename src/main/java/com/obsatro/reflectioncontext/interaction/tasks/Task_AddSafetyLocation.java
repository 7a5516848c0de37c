package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;

/**
 * Adds a safety location from a camera type and an integer latitude and longitude. The outcome
 * reaches the LocationHandleListener as a handle, as no handle, or as a failure.
 */
public class Task_AddSafetyLocation extends BaseTask<LocationHandleListener>
{
    protected Task_AddSafetyLocation()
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

    /**
     * Assigned on activation to the interface the add request is sent through.
     */
    iLocationInfoFemale locationInfoFemale;
    Task_AddSafetyLocation$LocationInfoMale locationInfoMale;
    SafetyCameraType safetyCameraType;
    int latitude;
    int longitude;
}
