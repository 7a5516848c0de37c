/*
 * Handles the query result for the current location handle. onResult stores the single returned
 * handle on the task and fails the task on a bad or unreadable result. onComplete then reports the
 * handle to the listener, treating -1 as "none", and finishes the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;

class Task_GetCurrentLocationHandle$1
    implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener
{

    @Override
    public void onFail(String s)
    {
        handle.fail(s);
    }

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue atilocationinfoattributevalue[])
    {
        // Exactly one value is required; for example, an empty array fails the task with "Invalid
        // result received".
        if(atilocationinfoattributevalue != null && atilocationinfoattributevalue.length == 1)
            try
            {
                handle.locationHandle = atilocationinfoattributevalue[0].getEiLocationInfoAttributeTypeLocationHandle();
            }
            catch(ReflectionBadParameterException reflectionbadparameterexception)
            {
                ShortLogger2.debug(reflectionbadparameterexception, "ReflectionBadParameterException: ");
                handle.fail("ReflectionBadParameterException");
            }
        else
            handle.fail("Invalid result received");
    }

    @Override
    public final void onComplete()
    {
        // -1 is the task field's initial value, so it stands for "no handle stored"; a real handle
        // equal to -1 would also be reported as absent.
        if(handle.locationHandle != -1L)
            listener.onLocationHandle(handle.locationHandle);
        else
            listener.onNoLocationHandle();
        // Finishes the task after either listener call.
        handle.finish();
    }

    LocationHandleListener listener;
    Task_GetCurrentLocationHandle handle;
}
