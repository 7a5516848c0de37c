/*
 * Owns the state of a speed-camera subscription, which its RouteInfoMale callback object fills in,
 * and tears that state down in unregister.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.SpeedCamera;
import com.obsatro.reflectioncontext.interaction.listeners.SpeedCamerasListener;

import java.util.ArrayList;
import java.util.List;

public class Provider_SubscribeSpeedCameras extends BaseProvider<SpeedCamerasListener> {

    iRouteInfoFemale         routeInfo;
    long                    routeHandle;
    /**
     * Handle of the open query as reported by QueryHandle; it is -1 after unregister has closed
     * the query.
     */
    long                    queryHandle;
    private Provider_SubscribeSpeedCameras$RouteInfoMale   routeInfoMale;
    long                    routeInfoHandle;
    int                     queryId;
    int                     requeryId;
    /**
     * Cameras collected from Result rows; Changed clears it before each requery, and unregister
     * clears it too.
     */
    List<SpeedCamera> speedCameras = new ArrayList<>();


    protected Provider_SubscribeSpeedCameras() {
        super(null, null);
    }

    @Override
    protected void unregister() {
        Logger2.verbose("unregister");
        speedCameras.clear();
        // CloseQuery is only tried while a handle is open and the handler is still active. A
        // failure is logged and passed to onFail, but the handle is still reset to -1, so a repeat
        // call does not try to close the query again.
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
        // The callback object is unsubscribed on every call, whether or not a query was closed.
        reflectionListenerRegistry.unsubscribe(routeInfoMale);
    }
}
