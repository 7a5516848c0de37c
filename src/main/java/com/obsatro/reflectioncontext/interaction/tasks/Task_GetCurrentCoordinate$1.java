/*
 * Handles the query result for the current coordinate. onResult stores the single returned
 * coordinate pair on the task and fails the task on a bad or unreadable result. onComplete then
 * reports the stored pair, or its absence, to the listener and finishes the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

class Task_GetCurrentCoordinate$1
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
        // Exactly one value is required; a null array, an empty one or one with several values
        // fails the task.
        if(atilocationinfoattributevalue != null && atilocationinfoattributevalue.length == 1)
            try
            {
                handle.coordinatePair = atilocationinfoattributevalue[0].getEiLocationInfoAttributeTypeCoordinatePair();
            }
            catch(ReflectionBadParameterException reflectionbadparameterexception)
            {
                ShortLogger2.debug(reflectionbadparameterexception, "ReflectionBadParameterException: ");
                // Unlike onFail, this passes only the fixed exception name and drops the exception
                // message.
                handle.fail("ReflectionBadParameterException");
            }
        else
            handle.fail("Invalid result received");
    }

    @Override
    public final void onComplete()
    {
        // Reporting depends only on the field set by onResult; if no valid result was stored, the
        // listener gets onNoCoordinateReceived.
        if(handle.coordinatePair != null)
            listener.onCoordinateReceived(handle.coordinatePair.latitudeMicroDegrees, handle.coordinatePair.longitudeMicroDegrees);
        else
            listener.onNoCoordinateReceived();
        // Finishes the task after the listener has been told, on both branches.
        handle.finish();
    }

    CoordinateListener listener;
    Task_GetCurrentCoordinate handle;
}
