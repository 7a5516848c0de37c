/*
 * Fetches summaries for a reference route and a set of alternative routes in one query and
 * delivers a built summary to each route. Each returned row becomes a SigRouteSummaryBuilder keyed
 * by the row's route handle. handleQueryComplete resolves the reference builder first, because
 * each alternative's decision offset is derived from the reference summary, then builds and
 * delivers the alternatives. The listener gets a single success or failure callback at the end,
 * and handleError only signals failure to the listener without notifying any route.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteSummaryUpdateListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.route.SigRouteSummary;
import com.obsatro.navui.sigtaskkit.route.SigRouteSummary$SigRouteSummaryBuilder;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RouteInfoHandler$RoutePlanSummaryStaticQuery extends RouteInfoHandler$RouteInfoQuery {
    /**
     * Copy of the caller's alternative routes; each must have a row in summaryBuilders at
     * completion or the whole update is reported as failed.
     */
    private final List<SigRoute> routes = new ArrayList();
    private final SigRoute referenceRoute;
    /**
     * Keyed by the ROUTE_HANDLE column; a second row with the same handle replaces the earlier
     * builder.
     */
    private final Map<Long, SigRouteSummary$SigRouteSummaryBuilder> summaryBuilders = new HashMap();
    private final RouteInfo$RouteSummaryUpdateListener listener;
    final RouteInfoHandler handler;

    RouteInfoHandler$RoutePlanSummaryStaticQuery(RouteInfoHandler handler, long queryId, SigRoute referenceRoute, List<SigRoute> routes, String refHandle, RouteInfo$RouteSummaryUpdateListener listener) {
        // refHandle is placed inside an IN list, so it is expected to hold one or more
        // comma-separated handles; the reference route's handle is the query's own route handle.
        super(queryId, referenceRoute.getRouteHandle(), (short) 6, RouteInfoHandler$ROUTE_SUMMARY_QUERY.getQuery(), "comparedRouteHandle IN (" + refHandle + ")", "", false);
        this.handler = handler;
        this.referenceRoute = referenceRoute;
        this.routes.addAll(routes);
        this.listener = listener;
    }

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] data) throws ReflectionBadParameterException {
        List<Long> viaETAs = new ArrayList();
        // Every row gets a fresh builder, stored before it is filled, so completion sees whatever
        // fields the row set.
        long handle = RouteInfoUtils.getLongAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.ROUTE_HANDLE.ordinal()]);
        SigRouteSummary$SigRouteSummaryBuilder builder = new SigRouteSummary$SigRouteSummaryBuilder();
        this.summaryBuilders.put(Long.valueOf(handle), builder);
        if (Prof.timingEnabled) {
            Prof.timestamp("RouteInfoHandler", "KPI:routeInfoHandler:routeSummaryEndQuery");
        }
        builder.setDepartureOffset(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DEPARTURE_OFFSET.ordinal()]));
        builder.setDecisionOffset(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DECISION_POINT_OFFSET.ordinal()]));
        builder.setDestinationOffset(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DESTINATION_OFFSET.ordinal()]));
        builder.setTravelTime(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.TRAVEL_TIME.ordinal()]));
        builder.addViaOffsets(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.VIA_POINT_OFFSETS.ordinal()].getEiRouteInfoAttributeTypeArrayInt32());
        builder.setDepartureAttributes(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DEPARTURE_ATTRIBUTES.ordinal()]));
        builder.setDestAttributes(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DESTINATION_ATTRIBUTES.ordinal()]));
        builder.addViaAttributes(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.VIA_ATTRIBUTES.ordinal()].getEiRouteInfoAttributeTypeArrayInt32());
        builder.setOutsideAttributes(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.OUTSIDE_ATTRIBUTES.ordinal()]));
        builder.setDepartureTimeZone(RouteInfoUtils.getStringAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DEPARTURE_TZ.ordinal()]));
        builder.setDestinationTimeZone(RouteInfoUtils.getStringAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DESTINATION_TZ.ordinal()]));
        builder.addViaTimeZones(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.VIA_TZS.ordinal()].getEiRouteInfoAttributeTypeArrayString());
        builder.setLength(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.LENGTH.ordinal()]));
        builder.setDelay(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DELAY.ordinal()]));
        if (Prof.timingEnabled) {
            Prof.timestamp("RouteInfoHandler", "KPI:routeInfoHandler:routeSummaryBuilt");
        }
        viaETAs.clear();
        // The ETA column is skipped when its type field is 1; otherwise positive values get
        // 946684800 added, so 100 becomes 946684900, while zero and negative values pass through
        // unchanged.
        if (data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.ROUTE_ETAS.ordinal()].type != (short) 1) {
            for (Integer dt : data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.ROUTE_ETAS.ordinal()].getEiRouteInfoAttributeTypeArrayInt32()) {
                if (dt.intValue() > 0) {
                    viaETAs.add(Long.valueOf(((long) dt.intValue()) + 946684800));
                } else {
                    viaETAs.add(Long.valueOf((long) dt.intValue()));
                }
            }
            builder.addViaArrivalUTCs(viaETAs);
        }
        // Stays -1 when the column is skipped or holds a non-positive number.
        Long destUTC = Long.valueOf(-1);
        if (data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DESTINATION_UTC.ordinal()].type != (short) 1) {
            int seconds = RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DESTINATION_UTC.ordinal()]);
            if (seconds > 0) {
                destUTC = Long.valueOf(((long) seconds) + 946684800L);
            }
        }
        builder.setDestinationUTC(destUTC.longValue());
        viaETAs.add(destUTC);
    }

    @Override
    public void handleError(int error) {
        this.listener.onRouteSummariesUpdatedFailed();
    }

    @Override
    public void handleQueryComplete() {
        SigRouteSummary referenceSummary = null;
        // A missing reference row fails only the reference route here; the alternatives are still
        // built, but their decision offsets fall back to -1.
        SigRouteSummary$SigRouteSummaryBuilder referenceSummaryBuilder = this.summaryBuilders.get(Long.valueOf(this.referenceRoute.getRouteHandle()));
        if (referenceSummaryBuilder != null) {
            // The reference route's own decision offset is forced to -1, overriding the value read
            // from its row.
            referenceSummaryBuilder.setDecisionOffset(-1);
            referenceSummary = referenceSummaryBuilder.buildRouteSummary();
            RouteInfoUtils.logSummaryMSC("TaskKit.Reflection.iRouteInfo", this.referenceRoute.getRouteHandle(), this.referenceRoute, null, referenceSummary);
            this.referenceRoute.onETAInformation(referenceSummary.getViaArrivalsUTC());
            this.referenceRoute.onRouteSummary(referenceSummary);
        } else {
            this.referenceRoute.onRouteSummaryFailure(this.referenceRoute.getRouteHandle());
        }
        boolean fail = false;
        for (SigRoute altRoute : this.routes) {
            SigRouteSummary$SigRouteSummaryBuilder builder = this.summaryBuilders.get(Long.valueOf(altRoute.getRouteHandle()));
            if (builder != null) {
                int decisionOffset;
                // A reported decision offset is shifted by the difference in departure offsets:
                // reference departure 500, alternative departure 200 and decision 1000 give 500 -
                // 200 + 1000 = 1300. A negative decision offset is replaced by the reference's
                // travel distance, and with no reference summary either branch yields -1.
                if (builder.getDecisionOffset() >= 0) {
                    if (referenceSummary == null) {
                        if (Log.errorEnabled) {
                            new StringBuilder("no reference summary when doing a query... ref=").append(this.referenceRoute).append(" alt=").append(altRoute);
                        }
                        decisionOffset = -1;
                    } else {
                        decisionOffset = (referenceSummary.getDepartureOffset() - builder.getDepartureOffset()) + builder.getDecisionOffset();
                    }
                } else {
                    decisionOffset = referenceSummary == null ? -1 : referenceSummary.getTravelDistance();
                }
                builder.setDecisionOffset(decisionOffset);
                SigRouteSummary routeSummary = builder.buildRouteSummary();
                RouteInfoUtils.logSummaryMSC("TaskKit.Reflection.iRouteInfo", altRoute.getRouteHandle(), this.referenceRoute, altRoute, routeSummary);
                altRoute.onETAInformation(routeSummary.getViaArrivalsUTC());
                altRoute.onRouteSummary(routeSummary);
            } else {
                // An alternative without a row is not notified itself, but it marks the whole
                // update as failed.
                fail = true;
            }
        }
        // Success is reported only if the reference summary exists and every alternative had a
        // row; otherwise failure is reported, even though routes that had rows were already given
        // their summaries.
        if (referenceSummary == null || fail) {
            this.listener.onRouteSummariesUpdatedFailed();
        } else {
            this.listener.onRouteSummariesUpdated();
        }
    }
}
