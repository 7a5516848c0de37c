package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;

/**
 * Asks for a clone of sourceHandle and reports the cloned handle, or no handle, to the
 * LocationHandleListener.
 */
public class Task_CloneLocationHandle extends BaseTask<LocationHandleListener>
{
    protected Task_CloneLocationHandle()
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

    private Task_CloneLocationHandle$LocationInfoMale locationInfoMale;
    long sourceHandle;
}
