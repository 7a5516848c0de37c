/*
 * Task that holds the WGS84 coordinate pair written by its query listener and, when executed,
 * closes its query helper if one has been set.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

public class Task_GetCurrentCoordinate extends BaseTask<CoordinateListener>
{
    /**
     * Written by the listener's onResult and read in onComplete; it stays null until a valid
     * result arrives.
     */
    iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinatePair;
    private LocationInfoQueryTaskHelper taskHelper;

    @Override
    protected final void execute()
    {
        if (taskHelper != null)
        {
            taskHelper.close();
        }
    }

    protected Task_GetCurrentCoordinate()
    {
        super(null, null);
    }
}
