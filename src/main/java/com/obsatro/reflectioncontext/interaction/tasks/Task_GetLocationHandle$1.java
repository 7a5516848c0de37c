/*
 * Receives location info query results for Task_GetLocationHandle and reports a location handle to
 * a LocationHandleListener. onResult keeps at most one handle in owner.locationHandle, releasing
 * any earlier one through the owner's helper; onComplete then calls onNoLocationHandle or
 * onLocationHandle and finishes the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;

class Task_GetLocationHandle$1 implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {
    LocationHandleListener listener;
    Task_GetLocationHandle owner;

    @Override
    public void onFail(String reason) {
        owner.fail(reason);
    }

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] result) {
        try {
            for (iLocationInfo$TiLocationInfoAttributeValue value : result) {
                // Each value releases the handle held so far, so a handle survives only if it
                // comes from the last value; for example types 3, 3, 1 leave -1 with both handles
                // released.
                if (owner.locationHandle != -1L) {
                    owner.helper.releaseHandle(owner.locationHandle);
                    owner.locationHandle = -1L;
                }

                // type 3 carries a location handle
                if (value.type == 3) {
                    owner.locationHandle = value.getEiLocationInfoAttributeTypeLocationHandle();
                }
            }
        } catch (ReflectionBadParameterException exc) {
            Logger2.error(exc, "ReflectionBadParameterException: ");

            // The handle obtained so far is released before failing so it is not left held.
            if (owner.locationHandle != -1L) {
                owner.helper.releaseHandle(owner.locationHandle);
            }

            owner.fail("ReflectionBadParameterException");
        }
    }

    @Override
    public final void onComplete() {
        // -1 is the marker for no handle.
        if (owner.locationHandle == -1L) {
            listener.onNoLocationHandle();
        } else {
            listener.onLocationHandle(owner.locationHandle);
        }

        owner.finish();
    }
}
