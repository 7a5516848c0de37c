/*
 * Gathers, for one route, the driving offset of each requested location handle from query rows,
 * and reports the offsets as a list in the caller's handle order. Rows fill a map from handle to
 * offset. queryComplete then walks the handle list and looks up each handle, so a handle that no
 * row mentioned yields null in the list, and a handle listed twice repeats the same offset. The
 * route object is passed back unchanged together with the request id.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationRouteOffsetCallback;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LocationInfoQueryCreator$RouteOffsetForLocationsPolicy implements LocationInfoQueries$QueryPolicy,
        LocationInfoQueries$QueryCompletePolicy {

    /**
     * Keyed by handle. An offset read before any LOCATION_HANDLE in its row is stored under -1.
     */
    private final Map<Long, Integer> offsets = new HashMap<Long, Integer>();

    private final LocationInfoInternals$LocationRouteOffsetCallback callback;

    private final int requestId;

    private final List<Long> handles;

    private final SigRoute route;

    LocationInfoQueryCreator$RouteOffsetForLocationsPolicy(SigRoute route, List<Long> handles,
            LocationInfoInternals$LocationRouteOffsetCallback callback, int requestId) {
        this.route = route;
        this.callback = callback;
        this.requestId = requestId;
        // Copied, so later changes to the caller's list do not affect the reported order.
        this.handles = new ArrayList<Long>(handles);
    }

    @Override
    public final void queryComplete(LocationInfoQueries$QueryInfo info) {
        final List<Integer> offsetList = new ArrayList<Integer>(handles.size());
        for (Long handle : handles) {
            offsetList.add(offsets.get(handle));
        }
        callback.onRouteOffsets(route, offsetList, requestId);
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {

        long handle = -1;

        try {
            int valueCount = 0;
            // Values are read by position in attribute order, so LOCATION_HANDLE must come before
            // DRIVING_OFFSET_ON_ROUTE in info.queryAttributes for the offset to be stored under
            // the row's own handle.
            for (LocationInfoHandler.LocationInfoQueryAttributes attribute : info.queryAttributes) {
                switch (attribute) {
                case LOCATION_HANDLE:
                    handle = LocationInfoUtils.getLocationHandle(values[valueCount++]);
                    break;
                case DRIVING_OFFSET_ON_ROUTE:
                    // A value of type 1 carries no offset.
                    if (values[valueCount].type == 1) {
                        offsets.put(handle, Integer.MAX_VALUE);
                    } else {
                        // An unsigned 32-bit value is cast to int, so values above
                        // Integer.MAX_VALUE wrap to negative numbers; for example, 4294967295
                        // becomes -1.
                        offsets.put(handle, (int) LocationInfoUtils.getUnsignedInt32Value(values[valueCount++]));
                    }
                    break;
                default:
                    // Only the two attributes above may be requested; any other one aborts the row
                    // with an exception.
                    throw new IllegalStateException("Unknown attribute " + attribute.name());
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }

        return false; // request next row
    }
}
