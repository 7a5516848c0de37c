/*
 * Reads every traffic event on a route, with an empty where clause and the column list and
 * descending route-offset order from TRAFFIC_EVENTS_QUERY. For each row, handleAttributes decodes
 * the columns, fills one reused builder and adds the built SigTrafficIncident to incidents while
 * holding that list's lock. handleQueryComplete takes the same lock, passes the list to the
 * listener and then clears it, so each completion delivers only the rows gathered since the
 * previous one. handleError does nothing.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$TrafficEventListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident$SigTrafficIncidentBuilder;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;

final class RouteInfoHandler$TrafficEventsStaticQuery extends RouteInfoHandler$RouteInfoQuery {

    /**
     * One builder is reused for every row. Each row sets every value this class reads, so none of
     * these values carry over from an earlier row.
     */
    private final SigTrafficIncident$SigTrafficIncidentBuilder incidentBuilder =
            new SigTrafficIncident$SigTrafficIncidentBuilder();
    /**
     * Guarded by synchronizing on the list itself, in both handleAttributes and
     * handleQueryComplete.
     */
    private final List<SigTrafficIncident> incidents = new ArrayList<>();
    private final SigRoute route;
    private final RouteInfo$TrafficEventListener listener;
    final RouteInfoHandler handler;

    RouteInfoHandler$TrafficEventsStaticQuery(RouteInfoHandler handler,
            long requestId,
                                              SigRoute route,
                                              RouteInfo$TrafficEventListener listener) {
        // The empty where clause means no filter, so every traffic event on the route is returned.
        super(requestId, route.getRouteHandle(),
                (short) 5,
                RouteInfoHandler$TRAFFIC_EVENTS_QUERY.getQuery(), "",
                RouteInfoHandler$TRAFFIC_EVENTS_QUERY.getOrderBy(), true);
        this.handler = handler;
        this.route = route;
        this.listener = listener;
        super.setLogEnabled(true);
    }

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] attributes)
            throws ReflectionBadParameterException {

        // Columns are read by TRAFFIC_EVENTS_QUERY ordinal. getQuery lists the columns in
        // declaration order, so the enum order and the attribute array stay aligned.
        int routeOffset = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.ROUTE_OFFSET
                .ordinal()]);
        int exitRouteOffset = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.EXIT_ROUTE_OFFSET
                .ordinal()]);
        int travelTime = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.TRAVEL_TIME
                .ordinal()]);
        int remainingTravelTime = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.REMAINING_TRAVEL_TIME
                .ordinal()]);
        Wgs84Coordinate start = new Wgs84CoordinateImpl(RouteInfoUtils
                .getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.LATITUDE.ordinal()]), RouteInfoUtils
                .getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.LONGITUDE.ordinal()]));
        Wgs84Coordinate end = new Wgs84CoordinateImpl(RouteInfoUtils
                .getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.EXIT_LATITUDE.ordinal()]), RouteInfoUtils
                .getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.EXIT_LONGITUDE.ordinal()]));
        TrafficIncident.Category category;
        // Event types 1 to 12 map to fixed categories, for example 6 gives JAM and 9 gives
        // ROADWORK. Any other value, including 0 or a negative number, becomes UNKNOWN.
        switch (RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.EVENT_TYPE.ordinal()])) {
            case 1:
                category = TrafficIncident.Category.ACCIDENT;
                break;
            case 2:
                category = TrafficIncident.Category.FOG;
                break;
            case 3:
                category = TrafficIncident.Category.DANGEROUSCONDITIONS;
                break;
            case 4:
                category = TrafficIncident.Category.RAIN;
                break;
            case 5:
                category = TrafficIncident.Category.ICE;
                break;
            case 6:
                category = TrafficIncident.Category.JAM;
                break;
            case 7:
                category = TrafficIncident.Category.LANECLOSED;
                break;
            case 8:
                category = TrafficIncident.Category.ROADCLOSURE;
                break;
            case 9:
                category = TrafficIncident.Category.ROADWORK;
                break;
            case 10:
                category = TrafficIncident.Category.WIND;
                break;
            case 11:
                category = TrafficIncident.Category.SLIPROADCLOSURE;
                break;
            case 12:
                category = TrafficIncident.Category.INFO;
                break;
            default:
                category = TrafficIncident.Category.UNKNOWN;
                break;
        }
        int delay = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.DELAY.ordinal()]);
        int reducedSpeed = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.REDUCED_SPEED
                .ordinal()]);
        // Read as a nullable Integer, because the value can be missing. The null case is handled
        // where the builder is filled.
        Integer speedPercentage = RouteInfoUtils.getIntegerAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.SPEED_PERCENTAGE
                .ordinal()]);
        int incidentId = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.INCIDENT_ID.ordinal()]);
        boolean horizon = RouteInfoUtils.getBooleanAttribute(attributes[RouteInfoHandler$TRAFFIC_EVENTS_QUERY.HORIZON
                .ordinal()]);
        // Route handle and id come from the route object, not from the row. Every incident is
        // marked as a route incident.
        incidentBuilder.setRouteHandle(route.getRouteHandle());
        incidentBuilder.setRouteId(route.getId());
        incidentBuilder.setRouteIncident(true).setRouteOffset(routeOffset).setExitRouteOffset(exitRouteOffset);
        incidentBuilder.setTravelTime(travelTime).setRemainingTravelTime(remainingTravelTime);
        incidentBuilder.setStart(start).setEnd(end);
        incidentBuilder.setCategory(category).setDelay(delay).setReducedSpeed(reducedSpeed);
        // A missing speed percentage is stored as 100.
        incidentBuilder.setSpeedPercentage(speedPercentage == null ? 100 : speedPercentage);
        incidentBuilder.setId(incidentId).setHorizon(horizon);

        synchronized (incidents) {
            incidents.add(incidentBuilder.build());
        }

        if (logEnabled && Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder("Result(");
            sb.append(this.getRequestId()).append(",").append(this.getQueryId()).append(",");
            sb.append(routeOffset).append(",");
            sb.append(exitRouteOffset).append(",");
            sb.append(travelTime).append(",").append(remainingTravelTime).append(", (");
            sb.append(start.getLatitude()).append(",").append(start.getLongitude());
            sb.append("),(");
            sb.append(end.getLatitude()).append(",").append(end.getLongitude()).append("),");
            sb.append(category).append(",");
            sb.append(delay).append(",").append(reducedSpeed).append(",");
            sb.append((speedPercentage == null ? "null" : speedPercentage)).append(",");
            sb.append(incidentId).append(",").append(horizon).append(")");
        }
    }

    @Override
    public final void handleError(int errorCode) {
        //do nothing..
    }

    @Override
    public final void handleQueryComplete() {
        synchronized (incidents) {
            // The listener is called while the lock is held and receives the live list, which is
            // cleared as soon as the call returns. A listener that needs the incidents later must
            // copy them during the callback.
            listener.onTrafficEvents(incidents);
            incidents.clear();
        }
    }

}
