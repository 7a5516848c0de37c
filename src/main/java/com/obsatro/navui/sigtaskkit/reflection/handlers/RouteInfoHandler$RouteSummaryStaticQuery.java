/*
 * Fetches the summary of a reference route, and optionally of one alternative route, and delivers
 * each summary to its route. Rows are sorted by comparing the ROUTE_HANDLE column with the
 * reference handle: a match fills the reference builder and ETA list, and any other handle fills
 * the alternative ones and records its decision and departure offsets. handleQueryComplete builds
 * the reference summary first so the alternative's decision offset can be derived from it. No
 * listener is held, so success and failure are reported to the routes themselves.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.route.SigRouteSummary;
import com.obsatro.navui.sigtaskkit.route.SigRouteSummary$SigRouteSummaryBuilder;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import java.util.List;

class RouteInfoHandler$RouteSummaryStaticQuery extends RouteInfoHandler$RouteInfoQuery {
    /**
     * Null when created through the single-route constructor; handleError and handleQueryComplete
     * branch on this.
     */
    private final SigRoute alternateRoute;
    private final SigRoute referenceRoute;
    private final SigRouteSummary$SigRouteSummaryBuilder referenceSummaryBuilder = new SigRouteSummary$SigRouteSummaryBuilder();
    private final SigRouteSummary$SigRouteSummaryBuilder alternateSummaryBuilder = new SigRouteSummary$SigRouteSummaryBuilder();
    private final List<Long> referenceEtas = new ArrayList();
    private final List<Long> alternateEtas = new ArrayList();
    /**
     * Read at completion to compute the alternative's decision offset; they stay 0 when no
     * alternative row arrives, and are then not used because alternateFound stays false.
     */
    private int altDecisionOffset;
    private int altDepartureOffset;
    /**
     * Set when a row for the respective route arrives; completion uses them to choose between
     * delivering a summary and reporting failure.
     */
    private boolean referenceFound;
    private boolean alternateFound;
    final RouteInfoHandler handler;

    RouteInfoHandler$RouteSummaryStaticQuery(RouteInfoHandler handler, long reflectionQueryID, SigRoute referenceRoute) {
        // Single-route form: the filter matches only the reference handle.
        super(reflectionQueryID, referenceRoute.getRouteHandle(), (short) 6, RouteInfoHandler$ROUTE_SUMMARY_QUERY.getQuery(), "comparedRouteHandle = " + referenceRoute.getRouteHandle(), "", false);
        this.handler = handler;
        this.referenceRoute = referenceRoute;
        this.alternateRoute = null;
    }

    RouteInfoHandler$RouteSummaryStaticQuery(RouteInfoHandler handler, long reflectionQueryID, SigRoute referenceRoute, SigRoute alternateRoute) {
        // Two-route form: the IN list holds both handles, and the reference handle is the query's
        // route handle.
        super(reflectionQueryID, referenceRoute.getRouteHandle(), (short) 6, RouteInfoHandler$ROUTE_SUMMARY_QUERY.getQuery(), "comparedRouteHandle IN (" + referenceRoute.getRouteHandle() + ", " + alternateRoute.getRouteHandle() + ")", "", false);
        this.handler = handler;
        this.referenceRoute = referenceRoute;
        this.alternateRoute = alternateRoute;
    }

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] data) throws ReflectionBadParameterException {
        SigRouteSummary$SigRouteSummaryBuilder builder;
        List<Long> etas;
        // Any row whose handle differs from the reference is treated as the alternative, so with
        // the single-route filter only reference rows are expected; later rows for the same route
        // reuse the same builder and ETA list.
        if (RouteInfoUtils.getLongAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.ROUTE_HANDLE.ordinal()]) == this.referenceRoute.getRouteHandle()) {
            builder = this.referenceSummaryBuilder;
            etas = this.referenceEtas;
            this.referenceFound = true;
        } else {
            builder = this.alternateSummaryBuilder;
            etas = this.alternateEtas;
            this.altDecisionOffset = RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DECISION_POINT_OFFSET.ordinal()]);
            this.altDepartureOffset = RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DEPARTURE_OFFSET.ordinal()]);
            this.alternateFound = true;
        }
        if (Prof.timingEnabled) {
            Prof.timestamp("RouteInfoHandler", "KPI:routeInfoHandler:routeSummaryEndQuery");
        }
        builder.setDepartureOffset(RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DEPARTURE_OFFSET.ordinal()]));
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
        // The list is cleared so that a repeated row for the same route leaves only its own ETAs
        // in it; positive values get 946684800 added, so 3600 becomes 946688400, non-positive ones
        // are kept as they are, and a type field of 1 skips the column.
        etas.clear();
        if (data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.ROUTE_ETAS.ordinal()].type != (short) 1) {
            for (Integer dt : data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.ROUTE_ETAS.ordinal()].getEiRouteInfoAttributeTypeArrayInt32()) {
                if (dt.intValue() > 0) {
                    etas.add(Long.valueOf(((long) dt.intValue()) + 946684800));
                } else {
                    etas.add(Long.valueOf((long) dt.intValue()));
                }
            }
            builder.addViaArrivalUTCs(etas);
        }
        // Defaults to -1 and is shifted by the same offset only when positive; it is stored in the
        // builder and also appended after the via ETAs, and that list is later passed to
        // onETAInformation.
        Long destUTC = Long.valueOf(-1);
        if (data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DESTINATION_UTC.ordinal()].type != (short) 1) {
            int seconds = RouteInfoUtils.getIntAttribute(data[RouteInfoHandler$ROUTE_SUMMARY_QUERY.DESTINATION_UTC.ordinal()]);
            if (seconds > 0) {
                destUTC = Long.valueOf(((long) seconds) + 946684800L);
            }
        }
        builder.setDestinationUTC(destUTC.longValue());
        etas.add(destUTC);
    }

    @Override
    public void handleError(int error) {
        // An error notifies only one route: the alternative when there is one, else the reference.
        if (this.alternateRoute != null) {
            this.alternateRoute.onRouteSummaryFailure(this.alternateRoute.getRouteHandle());
        } else {
            this.referenceRoute.onRouteSummaryFailure(this.referenceRoute.getRouteHandle());
        }
    }

    @Override
    public void handleQueryComplete() {
        SigRouteSummary referenceSummary = null;
        if (this.referenceFound) {
            // The reference's decision offset is always -1, whatever its row held.
            this.referenceSummaryBuilder.setDecisionOffset(-1);
            referenceSummary = this.referenceSummaryBuilder.buildRouteSummary();
            RouteInfoUtils.logSummaryMSC("TaskKit.Reflection.iRouteInfo", this.referenceRoute.getRouteHandle(), this.referenceRoute, null, referenceSummary);
            this.referenceFound = true;
            this.referenceRoute.onETAInformation(this.referenceEtas);
            this.referenceRoute.onRouteSummary(referenceSummary);
        } else {
            // With no reference row, the reference route gets a failure, and any alternative
            // summary is then built with decision offset -1.
            this.referenceRoute.onRouteSummaryFailure(this.referenceRoute.getRouteHandle());
        }
        if (this.alternateRoute != null) {
            if (this.alternateFound) {
                // With reference departure 300, alternative departure 100 and decision 800 the
                // result is 300 - 100 + 800 = 1000; a negative decision offset takes the reference
                // travel distance instead, and without a reference summary it stays -1.
                int decisionOffset = -1;
                if (this.altDecisionOffset >= 0) {
                    if (referenceSummary == null) {
                        if (Log.errorEnabled) {
                            new StringBuilder("no reference summary when doing a query... ref=").append(this.referenceRoute).append(" alt=").append(this.alternateRoute);
                        }
                    } else {
                        decisionOffset = (referenceSummary.getDepartureOffset() - this.altDepartureOffset) + this.altDecisionOffset;
                    }
                } else if (referenceSummary != null) {
                    decisionOffset = referenceSummary.getTravelDistance();
                }
                this.alternateSummaryBuilder.setDecisionOffset(decisionOffset);
                SigRouteSummary routeSummary = this.alternateSummaryBuilder.buildRouteSummary();
                RouteInfoUtils.logSummaryMSC("TaskKit.Reflection.iRouteInfo", this.alternateRoute.getRouteHandle(), this.referenceRoute, this.alternateRoute, routeSummary);
                this.alternateFound = true;
                this.alternateRoute.onETAInformation(this.alternateEtas);
                this.alternateRoute.onRouteSummary(routeSummary);
                // Returning here skips the not-comparable notification below, which is reached
                // only when an alternative was requested but no row for it arrived.
                return;
            }
            this.alternateRoute.onRouteSummaryNotComparableRoutes();
        }
    }
}
