package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Looks up one WGS84 coordinate pair for a location handle through LocationInfoQueryTaskHelper and
 * reports it to a CoordinateListener.
 */
public class Task_GetCoordinatesForLocationHandle extends BaseTask<CoordinateListener>
{
    /**
     * Set by the $1 callback in onResult and read in its onComplete; null there means no
     * coordinate.
     */
    iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinatePair;
    private final LocationInfoQueryTaskHelper taskHelper;

    /**
     * Looks up the coordinate for the given locationHandle.
     * @param registry Pass on the current ReflectionListenerRegistry, this is passed on to the
     *            LocationInfoQueryTaskHelper which performs the query.
     * @param locationHandle The locationHandle for which the coordinate is requested.
     * @param listener A listener which will receive the geographic coordinate (latitude and longitude)
     */
    public Task_GetCoordinatesForLocationHandle(final ReflectionListenerRegistry registry, final long locationHandle, final CoordinateListener listener)
    {
        super(registry, listener);
        ShortLogger2.verbose("Task_GetCoordinatesForLocationHandle (locationHandle = %d)", Long.valueOf(locationHandle));
        LocationInfoQuery query;
        query = new LocationInfoQuery();
        query.setType(12);
        query.setColumns("wgs84CoordinatePairRaw");
        // The handle is inlined as text, so 42 yields the clause "locationHandle=42" and -1 yields
        // "locationHandle=-1".
        query.setWhereClause("locationHandle=".concat(Long.toString(locationHandle)));
        query.setOrderBy("");
        // The callback accepts exactly one result row and fails on any other count.
        query.useSingleResult();
        taskHelper = new LocationInfoQueryTaskHelper(registry, query, new Task_GetCoordinatesForLocationHandle$1(this, listener));
    }

    @Override
    protected final void execute()
    {
        if (taskHelper != null)
        {
            taskHelper.close();
        }
    }
}
