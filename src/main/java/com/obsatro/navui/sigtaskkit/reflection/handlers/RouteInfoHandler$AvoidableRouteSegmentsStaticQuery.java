/*
 * Collects the avoidable segments of one route from a route info query and reports them to a
 * listener. The query requests the comma-joined avoidable-segment attribute names with an empty
 * filter. Each returned row is turned into one segment object and added to a list. When the query
 * completes, the whole list is passed to the listener, and on error only a failure callback is
 * made.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$AvoidableRouteSegmentsListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import java.util.List;

class RouteInfoHandler$AvoidableRouteSegmentsStaticQuery extends RouteInfoHandler$RouteInfoQuery {
    final RouteInfoHandler handler;

    private final SigRoute route;

    private final RouteInfo$AvoidableRouteSegmentsListener listener;

    /**
     * Filled one entry per returned row; it stays empty if the query returns no rows.
     */
    private final List<RouteSegment> segments = new ArrayList<RouteSegment>();

    /**
     * Creates a new AvoidableRouteSegmentsStaticQuery.
     * 
     * @param requestId
     *            Unique reflection request identifier.
     * @param route
     *            SigRoute object you are requesting data for
     * @param listener
     *            AvoidableRouteSegmentsListener object to be called back when data is available.
     */
    RouteInfoHandler$AvoidableRouteSegmentsStaticQuery(final RouteInfoHandler handler, final long requestId,
            final SigRoute route, final RouteInfo$AvoidableRouteSegmentsListener listener) {
        // The filter and the following string argument are empty, so the query is limited only by
        // the route handle.
        super(requestId, route.getRouteHandle(), (short) 8, RouteInfoHandler$AVOIDABLE_SEGMENTS_QUERY
                .getQuery(), "", "", false);
        this.handler = handler;
        this.route = route;
        this.listener = listener;
        setLogEnabled(false);
    }

    @Override
    final void handleAttributes(final iRouteInfo$TiRouteInfoAttribute[] returnedAttributes) throws ReflectionBadParameterException {
        // segmentTypeInt is taken from the row position matching the SEGMENT_TYPE ordinal, which
        // is index 2.
        RouteSegment.SegmentType segmentType;
        final int segmentTypeInt = RouteInfoUtils
                .getIntAttribute(returnedAttributes[RouteInfoHandler$AVOIDABLE_SEGMENTS_QUERY.SEGMENT_TYPE
                        .ordinal()]);
        // Codes 1 and 2 map to HIGHWAY and TOLL, and both 4 and 5 map to FERRY. Any other code,
        // such as 3, falls back to HIGHWAY.
        switch (segmentTypeInt) {
            case 1:
                segmentType = RouteSegment.SegmentType.HIGHWAY;
                break;
            case 2:
                segmentType = RouteSegment.SegmentType.TOLL;
                break;
            case 4:
            case 5:
                segmentType = RouteSegment.SegmentType.FERRY;
                break;
            default:
                segmentType = RouteSegment.SegmentType.HIGHWAY;
        }
        final int routeOffset = RouteInfoUtils
                .getIntAttribute(returnedAttributes[RouteInfoHandler$AVOIDABLE_SEGMENTS_QUERY.ROUTE_OFFSET
                        .ordinal()]);
        final int exitRouteOffset = RouteInfoUtils
                .getIntAttribute(returnedAttributes[RouteInfoHandler$AVOIDABLE_SEGMENTS_QUERY.EXIT_ROUTE_OFFSET
                        .ordinal()]);
        // Each segment records the route's handle and id together with its entry and exit offsets
        // read from the row.
        segments.add(new SigAvoidableRouteSegment(route.getRouteHandle(), route.getId(), segmentType, routeOffset, exitRouteOffset));
    }

    @Override
    void handleQueryComplete() {
        // The list is handed over as it is and may be empty.
        listener.onAvoidableSegmentInfo(route, segments);
    }

    @Override
    void handleError(final int errorcode) {
        // The error code is not passed on; the listener learns only that the request failed.
        listener.onAvoidableSegmentInfoFailure();
    };
}
