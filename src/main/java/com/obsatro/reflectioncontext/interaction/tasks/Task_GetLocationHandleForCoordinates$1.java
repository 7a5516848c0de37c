/*
 * Handles the single-row location query for Task_GetLocationHandleForCoordinates: onResult stores
 * the handle into owner.handle, and onComplete passes it to the owner's listener, then finishes
 * the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

class Task_GetLocationHandleForCoordinates$1 implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {
    final Task_GetLocationHandleForCoordinates owner;

    Task_GetLocationHandleForCoordinates$1(Task_GetLocationHandleForCoordinates coord) {
        owner = coord;
    }

    @Override
    public void onFail(String reason) {
        owner.fail(reason);
    }

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] result) {
        // Exactly one value is expected because the query asks for one column and a single result;
        // anything else fails and returns.
        if (result == null || (result.length != 1)) {
            owner.fail("Invalid result received");
            return;
        }

        for (iLocationInfo$TiLocationInfoAttributeValue value : result) {
            try {
                owner.handle = value.getEiLocationInfoAttributeTypeLocationHandle();
            } catch (ReflectionBadParameterException exc) {
                owner.fail("ReflectionBadParameterException");
            }
        }
    }

    @Override
    public final void onComplete() {
        // -1, set in the task constructor, means no handle was found.
        if (owner.handle != -1L) {
            owner.listener.onLocationHandle(owner.handle);
        }
        else {
            owner.listener.onNoLocationHandle();
        }

        owner.finish();
    }
}
