/*
 * Cancelable task that holds the location handle found by its query listener and, when executed,
 * closes its query helper if one is set.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;

public class Task_GetCurrentLocationHandle extends BaseTask<LocationHandleListener>
        implements Cancelable
{
    /**
     * -1 marks that no handle has been received yet; the listener's onComplete compares against
     * it.
     */
    long locationHandle = -1;
    private LocationInfoQueryTaskHelper taskHelper;

    @Override
    protected final void execute()
    {
        if (taskHelper != null)
        {
            taskHelper.close();
        }
    }

    protected Task_GetCurrentLocationHandle()
    {
        super(null, null);
    }
}
