/*
 * Turns location-info query results into a location handle for the owning task and reports it to
 * the listener. Each valid result stores its single attribute as the owner's handle. On completion
 * the listener gets onLocationHandle if a handle was stored, or onNoLocationHandle if the value is
 * still -1. The owner is finished after the listener is called.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;

class Task_GetClosestSafetyLocationHandle$1 implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {

    LocationHandleListener listener;
    Task_GetClosestSafetyLocationHandle            owner;

    /**
     * Method triggered when all results have been received
     */
    @Override
    public final void onComplete() {
        // The comparison is with the owner's initial value, so a handle equal to -1 is also
        // reported as none.
        if (owner.locationHandle != -1) {
            listener.onLocationHandle(owner.locationHandle);
        } else {
            listener.onNoLocationHandle();
        }
        owner.finish();
    }
    @Override
    public void onFail(String reason) {
        owner.fail(reason);
    }

    /**
     * Method triggered when results are received
     */
    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] data) {
        // Null or any length other than one fails the owner through onFail and leaves the stored
        // handle as it was.
        if(data != null && data.length == 1) {
            try {
                owner.locationHandle = data[0].getEiLocationInfoAttributeTypeLocationHandle();
            } catch (ReflectionBadParameterException e) {
                ShortLogger2.debug(e, "ReflectionBadParameterException: ");
                // A handle that cannot be read also fails the owner, with the exception logged at
                // debug level.
                onFail("ReflectionBadParameterException");
            }
        } else {
            onFail("Invalid result received");
        }
    }
}
