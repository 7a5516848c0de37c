/*
 * Queries a route's safety locations, either over a range of route offsets or at one exact
 * coordinate, with results ordered by route offset ascending. The base query calls
 * handleAttributes once per result row. Each row becomes a SigSafetyLocation, which is added to a
 * list that is created on first use. handleQueryComplete passes that list to the listener together
 * with the route, then puts a new list in the field, so a later run of the same query starts
 * empty. handleError does nothing.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$SafetyLocationListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocationBuilder;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import java.util.List;

final class RouteInfoHandler$SafetyInfoStaticQuery extends RouteInfoHandler$RouteInfoQuery {

    private final RouteInfo$SafetyLocationListener listener;
    private final SigRoute route;
    /**
     * Stays null until getSafetyLocations first needs it. Read it only through that method.
     */
    private List<SigSafetyLocation> safetyLocations;

    /**
     * Create a route info query to find all safety locations based on an offset range.
     *
     * @param requestId  The id of this request.
     * @param startRouteOffset The start offset from where to find safety locations, set to -1 to
     * find all
     * @param endRouteOffset The end offset until which to find safety locations, set to -1 to find
     * all.
     */
    RouteInfoHandler$SafetyInfoStaticQuery(long requestId, SigRoute route, int startRouteOffset,
            int endRouteOffset, RouteInfo$SafetyLocationListener listener) {
        // The where clause has to be built before super runs, so buildOffsetWhere must be static
        // and cannot touch instance fields.
        super(requestId, route.getRouteHandle(),
                (short) 4,
                RouteInfoHandler$SAFETY_LOCATION_QUERY.getQuery(),
                buildOffsetWhere(startRouteOffset, endRouteOffset),
                "routeOffset ASC", true);
        this.listener = listener;
        this.route = route;
        // Logging is switched off for range queries. The coordinate constructor leaves the base
        // default in place.
        super.setLogEnabled(false);
    }

    /**
     * Both bounds filter on the enter route offset. A location that enters inside the range but
     * exits after endRouteOffset is still returned. For example, start 1000 and end 5000 add the
     * terms enter >= 1000 and enter <= 5000. A -1 bound adds no term, so -1 for both asks for
     * every location on the route.
     */
    private static String buildOffsetWhere(int startRouteOffset, int endRouteOffset) {
        WhereStringBuilder wherestringBuilder = new WhereStringBuilder();

        if (startRouteOffset != -1) {
            wherestringBuilder.addIntTerm(RouteInfoHandler$SAFETY_LOCATION_QUERY.ENTER_ROUTE_OFFSET.getName(),
                    WhereStringBuilder$Comparison
                    .GREATER_THAN_OR_EQUAL,
                    startRouteOffset);
        }

        if (endRouteOffset != -1) {
            wherestringBuilder.addIntTerm(RouteInfoHandler$SAFETY_LOCATION_QUERY.ENTER_ROUTE_OFFSET.getName(),
                    WhereStringBuilder$Comparison.LESS_THAN_OR_EQUAL,
                    endRouteOffset);
        }
        return wherestringBuilder.toString();
    }

    /**
     * Create a route info query to find a safety location based on a coordinate.
     *
     * @param requestId  The id of this request.
     */
    RouteInfoHandler$SafetyInfoStaticQuery(long requestId, SigRoute route, Wgs84Coordinate coordinate,
            RouteInfo$SafetyLocationListener listener) {
        super(requestId, route.getRouteHandle(),
                (short) 4,
                RouteInfoHandler$SAFETY_LOCATION_QUERY.getQuery(),
                buildCoordinateWhere(coordinate), "routeOffset ASC", false);
        this.listener = listener;
        this.route = route;
    }

    /**
     * Both terms test for equality against the coordinate's integer values. Only a location whose
     * entry latitude and longitude match exactly is returned.
     */
    private static String buildCoordinateWhere(Wgs84Coordinate coordinate) {
        WhereStringBuilder wherestringBuilder = new WhereStringBuilder();

        wherestringBuilder.addIntTerm(RouteInfoHandler$SAFETY_LOCATION_QUERY.LATITUDE.getName(),
                WhereStringBuilder$Comparison.EQUAL, coordinate.getLatitude());
        wherestringBuilder.addIntTerm(RouteInfoHandler$SAFETY_LOCATION_QUERY.LONGITUDE.getName(),
                WhereStringBuilder$Comparison.EQUAL, coordinate.getLongitude());
        return wherestringBuilder.toString();
    }

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] attributes)
            throws ReflectionBadParameterException {

        // Every location from this query gets the same fixed confidence of 100, average speed of
        // -2 and on-active-route flag, whatever the row holds.
        SigSafetyLocationBuilder builder = new SigSafetyLocationBuilder();
        builder.setConfidence(100);
        builder.setAverageSpeed(-2);
        builder.setOnActiveRoute(true);

        // The attributes array is indexed by SAFETY_LOCATION_QUERY ordinals, so it must follow the
        // column order that getQuery requested.
        int startRouteOffset = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$SAFETY_LOCATION_QUERY
                .ENTER_ROUTE_OFFSET.ordinal()]);
        int endRouteOffset = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$SAFETY_LOCATION_QUERY.EXIT_ROUTE_OFFSET
                .ordinal()]);
        builder.setStartRouteOffset(startRouteOffset);
        // Length is exit offset minus enter offset, for example 1500 - 1200 = 300. Nothing checks
        // the order, so an exit before the entry gives a negative length.
        builder.setLength(endRouteOffset - startRouteOffset);
        builder.setType(RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$SAFETY_LOCATION_QUERY.SAFETY_INFO_TYPE
                .ordinal()]));
        builder.setMaxLegalSpeed(RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$SAFETY_LOCATION_QUERY.SPEED_LIMIT
                .ordinal()]));
        // The start location comes from the entry coordinate columns and the end location from the
        // exit coordinate columns.
        Wgs84CoordinateImpl start = new Wgs84CoordinateImpl(RouteInfoUtils
                .getIntAttribute(attributes[RouteInfoHandler$SAFETY_LOCATION_QUERY.LATITUDE.ordinal()]), RouteInfoUtils
                .getIntAttribute(attributes[RouteInfoHandler$SAFETY_LOCATION_QUERY.LONGITUDE.ordinal()]));
        Wgs84CoordinateImpl end = new Wgs84CoordinateImpl(RouteInfoUtils
                .getIntAttribute(attributes[RouteInfoHandler$SAFETY_LOCATION_QUERY.EXIT_LATITUDE.ordinal()]), RouteInfoUtils
                .getIntAttribute(attributes[RouteInfoHandler$SAFETY_LOCATION_QUERY.EXIT_LONGITUDE.ordinal()]));
        builder.setStartLocation(start);
        builder.setEndLocation(end);
        getSafetyLocations().add(builder.build());
    }

    @Override
    public final void handleError(int errorCode) {
    }

    private List<SigSafetyLocation> getSafetyLocations() {
        if (safetyLocations == null) {
            safetyLocations = new ArrayList<>();
        }
        return safetyLocations;
    }

    @Override
    public final void handleQueryComplete() {
        // The listener receives the list itself, not a copy. Assigning a new list afterwards,
        // rather than clearing this one, leaves the handed-over list intact for the listener.
        listener.onSafetyLocations(route, getSafetyLocations());
        safetyLocations = new ArrayList<>();
    }

}
