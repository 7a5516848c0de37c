/*
 * Holds the state of a traffic-incident subscription for one route, which its RouteInfoMale
 * callback object fills in, and closes the query and unsubscribes in unregister.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncident;
import com.obsatro.reflectioncontext.interaction.listeners.TrafficIncidentsListener;

import java.util.ArrayList;
import java.util.List;

public class Provider_SubscribeTrafficIncidentsForRoute extends BaseProvider<TrafficIncidentsListener> {

    iRouteInfoFemale             routeInfo;
    long                        routeHandle;
    /**
     * Handle of the open query from QueryHandle; it is set to -1 once unregister has closed the
     * query.
     */
    long                        queryHandle;
    private Provider_SubscribeTrafficIncidentsForRoute$RouteInfoMale       routeInfoMale;
    long                        routeInfoHandle;
    int                         queryId;
    int                         requeryId;
    /**
     * Sum of getDelayOnRouteSeconds over trafficIncidents, recomputed on each code-1 reply.
     */
    int                         totalDelay;
    /**
     * Incidents gathered from reply rows; Changed empties it before a requery, and unregister
     * empties it too.
     */
    List<TrafficIncident>       trafficIncidents = new ArrayList<>();


    protected Provider_SubscribeTrafficIncidentsForRoute() {
        super(null, null);
    }

    @Override
    protected void unregister() {
        Logger2.verbose("unregister");
        trafficIncidents.clear();

        // CloseQuery runs only while a handle is open and the handler is active. A failure is
        // logged and sent to onFail, but the handle is reset to -1 either way, so a second
        // unregister skips the close.
        if (queryHandle != -1 && routeInfo != null) {
            try {
                routeInfo.CloseQuery(routeInfoHandle, queryHandle);
            } catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
                onFail("ReflectionBadParameterException");

            } catch (ReflectionMarshalFailureException e) {
                Logger2.error(e, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");

            } catch (ReflectionChannelFailureException e) {
                Logger2.error(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");

            }
            queryHandle = -1L;
        }
        // Unsubscribing happens on every call, whether or not a query was closed.
        reflectionListenerRegistry.unsubscribe(routeInfoMale);
    }
}
