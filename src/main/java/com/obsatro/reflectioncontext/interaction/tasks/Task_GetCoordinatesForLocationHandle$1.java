/*
 * Receives the result of a single-row location-info query, stores the coordinate pair it holds on
 * the owning task, and then reports that pair to a CoordinateListener. onResult accepts exactly
 * one attribute value. Any other result, or a value whose coordinate pair cannot be read, goes to
 * onFail, which fails the task. onComplete reads the pair left by onResult, so it reports only
 * what an earlier onResult stored, and then finishes the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

class Task_GetCoordinatesForLocationHandle$1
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
        // A null array, an empty one or one with several values counts as invalid; for example,
        // two values go to onFail with "Invalid result received".
        if(atilocationinfoattributevalue != null && atilocationinfoattributevalue.length == 1)
            try
            {
                handle.coordinatePair = atilocationinfoattributevalue[0].getEiLocationInfoAttributeTypeCoordinatePair();
            }
            catch(ReflectionBadParameterException reflectionbadparameterexception)
            {
                ShortLogger2.debug(reflectionbadparameterexception, "ReflectionBadParameterException: ");
                // The failure text is the exception name followed directly by the exception
                // message, with nothing between them.
                onFail((new StringBuilder()).append("ReflectionBadParameterException").append(reflectionbadparameterexception.getMessage()).toString());
            }
        else
            onFail("Invalid result received");
    }

    @Override
    public final void onComplete()
    {
        // A pair that is still null because no valid result was stored leads to
        // onNoCoordinateReceived; otherwise both values are passed on in micro-degrees.
        if(handle.coordinatePair != null)
            listener.onCoordinateReceived(handle.coordinatePair.latitudeMicroDegrees, handle.coordinatePair.longitudeMicroDegrees);
        else
            listener.onNoCoordinateReceived();
        // Runs after either listener call, so the task finishes whether or not a coordinate was
        // found.
        handle.finish();
    }

    final CoordinateListener listener;
    final Task_GetCoordinatesForLocationHandle handle;

    Task_GetCoordinatesForLocationHandle$1(Task_GetCoordinatesForLocationHandle task_getcoordinatesforlocationhandle, CoordinateListener coordinatelistener)
    {
        handle = task_getcoordinatesforlocationhandle;
        listener = coordinatelistener;
    }
}
