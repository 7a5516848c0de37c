/*
 * Asks for the decision-point offset of one route measured against a second route, and reports the
 * result to a listener. The compared route's handle goes into the query filter. Returned rows
 * update a single offset field. On completion the listener receives both routes and the offset,
 * and on error it gets a failure callback without details.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$DecisionPointListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

class RouteInfoHandler$DecisionPointStaticQuery extends RouteInfoHandler$RouteInfoQuery {
    final RouteInfoHandler handler;

    private final SigRoute route;

    private final SigRoute comparedRoute;

    /**
     * Stays -1 when the query returns no rows, and that -1 is delivered to the listener unchanged.
     */
    private int decisionPointOffset = -1;

    private final RouteInfo$DecisionPointListener listener;

    /**
     * Creates a new DecisionPointStaticQuery.
     * 
     * @param requestId
     *            Unique reflection request Id.
     * @param route
     *            SigRoute object you are requesting data for
     * @param comparedRoute
     *            SigRoute object the route is compared with
     * @param listener
     *            DecisionPointListener object to be called back when data is available.
     */
    RouteInfoHandler$DecisionPointStaticQuery(final RouteInfoHandler handler, final long requestId,
            final SigRoute route, final SigRoute comparedRoute,
            final RouteInfo$DecisionPointListener listener) {
        // The filter is built from the compared route's handle; a handle of 42 gives
        // "comparedRouteHandle = 42".
        super(requestId, route.getRouteHandle(), (short) 6, RouteInfoHandler$DECISION_POINT_QUERY
                .getQuery(), "comparedRouteHandle = " + comparedRoute.getRouteHandle(), "", false);
        this.handler = handler;
        this.route = route;
        this.comparedRoute = comparedRoute;
        this.listener = listener;
        setLogEnabled(false);
    }

    @Override
    final void handleAttributes(final iRouteInfo$TiRouteInfoAttribute[] returnedAttributes) throws ReflectionBadParameterException {
        // Each row overwrites the field, so if several rows arrive only the last offset is
        // reported.
        decisionPointOffset = RouteInfoUtils
                .getIntAttribute(returnedAttributes[RouteInfoHandler$DECISION_POINT_QUERY.DECISION_POINT_OFFSET
                        .ordinal()]);
    }

    @Override
    void handleQueryComplete() {
        listener.onDecisionPointInfo(route, comparedRoute, decisionPointOffset);
    }

    @Override
    void handleError(final int errorcode) {
        listener.onDecisionPointInfoFailure();
    };
}
