/*
 * Asks for one route's via point arrival times, destination arrival time and road block ids,
 * filtered on comparedRouteHandle equal to the route's own handle and with no ordering. Each row's
 * times are converted to Unix seconds and gathered into one list, via points first and destination
 * last. On completion that list goes to the route and then to the callback. On error both receive
 * the status instead.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$ETAInformationCallback;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Response for the query on the ETA.
 * 
 */
/* package */class RouteInfoHandler$RouteEtaStaticQuery extends RouteInfoHandler$RouteInfoQuery {
    private final RouteInfo$ETAInformationCallback       etaCallback;
    
    final RouteInfoHandler                      routeInfoHandler;

    private final SigRoute                      route;
    
    /** Status of the query */
    private boolean                             failed;

    /**
     * Constructor of response handler for 'Eta' queries <BR>
     * 
     * @param pReflRoute
     *            input parameter, the route, to which this ETA list is related
     * @param pResponseHandle
     *            input parameter. The response handler for this ETA list
     */
    /* package */RouteInfoHandler$RouteEtaStaticQuery(final RouteInfoHandler pRouteInfoHandler,
        final long pRequestId,
        final SigRoute pReflRoute,
        final RouteInfo$ETAInformationCallback pResponseHandle) {
        super(pRequestId,
                pReflRoute.getRouteHandle(),
                (short) 6,
                RouteInfoHandler$ROUTE_ETA_QUERY.getQuery(),
                "comparedRouteHandle = " +pReflRoute.getRouteHandle(),
                "",
                false);
        routeInfoHandler = pRouteInfoHandler;
        route = pReflRoute;
        etaCallback = pResponseHandle;
        setLogEnabled(false);
    }

    private final List<Long> etas = new ArrayList<Long>();
    private final List<Integer> roadBlocks = new ArrayList<Integer>();

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] pAttributes) throws ReflectionBadParameterException {
        /* Add route ETAs */
        if (pAttributes[RouteInfoHandler$ROUTE_ETA_QUERY.ROUTE_ETAS.ordinal()].type != 1) {
            // Reached only when this column's type is not 1; with type 1 the else branch just
            // empties the list.
            int[] resultETAs = pAttributes[RouteInfoHandler$ROUTE_ETA_QUERY.ROUTE_ETAS.ordinal()].getEiRouteInfoAttributeTypeArrayInt32();
            // Clearing per row means a later row replaces the via point times of an earlier one
            // rather than adding to them.
            etas.clear();
            /* Positive times count from the 2000 epoch; convert them to unix times */
            for (int eta : resultETAs) {
                // Only positive values are shifted: 100 becomes 946684900, while 0 and -5 are kept
                // as 0 and -5.
                if (eta > 0) {
                    /*epoch at jan 1st 2000*/
                    etas.add(eta + 946684800L);
                } else {
                    etas.add((long) eta);
                }
            }
            
            if (logEnabled) {
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("Result(").append(getRequestId()).append(",").append(etas).append(")");
                }
            }
        } else {
            etas.clear();
        }

        /* Add Destination ETA to the ETA list */
        if (pAttributes[RouteInfoHandler$ROUTE_ETA_QUERY.DESTINATION_ETA.ordinal()].type != 1) {
            // Unlike the via point times, the destination time is shifted whatever its sign, so 0
            // becomes 946684800. It is appended after the via points.
            int destETA = RouteInfoUtils.getIntAttribute(pAttributes[RouteInfoHandler$ROUTE_ETA_QUERY.DESTINATION_ETA.ordinal()]);
            etas.add( destETA + 946684800L ); 
        }

        if (pAttributes[RouteInfoHandler$ROUTE_ETA_QUERY.ROAD_BLOCKS.ordinal()].type != 1) {
            int[] returnList = pAttributes[RouteInfoHandler$ROUTE_ETA_QUERY.ROAD_BLOCKS.ordinal()].getEiRouteInfoAttributeTypeArrayInt32();
            // Road block ids accumulate across rows; this list is never cleared.
            for (int roadBlockdId : returnList) {
                roadBlocks.add(roadBlockdId);
            }
        }
    }

    @Override
    void handleQueryComplete() {
        if (!failed) {
            // The same list instance goes to the route first and then to the callback.
            route.onETAInformation(etas);
            etaCallback.onETAInformation(etas);
        }
    }

   @Override
    void handleError(final int status) {
        failed = true;
        route.onETAInformationFailed(status);
        etaCallback.onETAInformationFailed(status);
    }
}
