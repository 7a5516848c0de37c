/*
 * Builds a single-result location-info query for the raw and map-matched coordinates of one
 * location handle. The query goes to a helper together with a listener that fills this task's
 * coordinate fields and reports the pair to the caller. execute closes the helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.RawAndMapMatchedCoordinateListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Resolves the raw and map matched coordinate of a location.
 */
public class Task_GetRawAndMapMatchedCoordinate extends BaseTask<RawAndMapMatchedCoordinateListener> implements Cancelable
{
    static final String TAG = Task_GetCurrentCoordinate.class.getSimpleName();
    private final LocationInfoQueryTaskHelper queryHelper;

    /**
     * Written by the query listener and read on completion; null until a valid row has been
     * parsed.
     */
    iLocationInfo$TiLocationInfoWGS84CoordinatePair rawCoordinate;
    iLocationInfo$TiLocationInfoWGS84CoordinatePair mapMatchedCoordinate;

    public Task_GetRawAndMapMatchedCoordinate(ReflectionListenerRegistry aRegistry, long aCurrentWaypointLocationHandle,
            final RawAndMapMatchedCoordinateListener aListener)
    {
        super(aRegistry, aListener);

        LocationInfoQuery query = new LocationInfoQuery();
        query.setType(12);
        // The column order here fixes the order the listener reads: index 0 is raw and index 1 is
        // map-matched.
        query.setColumns("wgs84CoordinatePairRaw, wgs84CoordinatePairMapMatched");
        // The where clause is built by concatenation; for example, handle 42 gives
        // locationHandle=42.
        query.setWhereClause("locationHandle=" + aCurrentWaypointLocationHandle);
        query.setOrderBy("");
        query.useSingleResult();

        queryHelper = new LocationInfoQueryTaskHelper(aRegistry, query, new Task_GetRawAndMapMatchedCoordinate$1(this, aListener));
    }

    @Override
    protected final void execute()
    {
        if (queryHelper != null)
        {
            queryHelper.close();
        }
    }
}
