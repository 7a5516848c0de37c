/*
 * Builds and owns a location info query that looks up a location handle around a WGS84 coordinate
 * given in micro-degrees. The constructor sets up the query and hands it, with a result listener,
 * to a LocationInfoQueryTaskHelper. That listener writes the handle field and reports through the
 * task's listener before finishing. execute closes the helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAreaTypeCoordinatePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_GetLocationHandleForCoordinates extends BaseTask<LocationHandleListener>
    implements Cancelable {
    private LocationInfoQueryTaskHelper helper;
    /**
     * Written by the result listener; -1 means none found.
     */
    long handle;

    public Task_GetLocationHandleForCoordinates(ReflectionListenerRegistry registry, int latitudeMicroDegrees, int longitudeMicroDegrees, LocationHandleListener listener) {
        super(registry, listener);

        // Set before the helper is built so a query that yields nothing reports
        // onNoLocationHandle.
        this.handle = -1L;

        Logger2.verbose(
            "Task_GetLocationHandleForCoordinates (latitudeMicroDegrees = %d, longitudeMicroDegrees = %d)",
            latitudeMicroDegrees, longitudeMicroDegrees);

        LocationInfoQuery query = new LocationInfoQuery();
        query.setType(11);
        // Only the location handle column is asked for, which is why the listener reads a single
        // value.
        query.setColumns("locationHandle");
        query.setWhereClause("");
        query.setOrderBy("");
        // A single result is requested, matching the listener's check for exactly one value.
        query.useSingleResult();
        // Coordinates go in as integer micro-degrees, for example 52.5 degrees is 52500000.
        iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinatePair = new iLocationInfo$TiLocationInfoWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees);
        iLocationInfo$TiLocationInfoAreaTypeCoordinatePair areaTypeCoordinatePair = new iLocationInfo$TiLocationInfoAreaTypeCoordinatePair(0L, coordinatePair);
        // The search area is built around the coordinate pair and attached to the query before the
        // helper sees it.
        iLocationInfo$TiLocationInfoSearchArea searchArea = iLocationInfo$TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundCoordinatePair(areaTypeCoordinatePair);
        query.setSearchArea(searchArea);

        // The helper is created last so it receives the complete query; the listener gets this
        // task as owner so it can set handle and call finish or fail.
        helper = new LocationInfoQueryTaskHelper(registry, query, new Task_GetLocationHandleForCoordinates$1(this));
    }

    @Override
    protected final void execute() {
        if (helper != null) {
            helper.close();
        }
    }
}
