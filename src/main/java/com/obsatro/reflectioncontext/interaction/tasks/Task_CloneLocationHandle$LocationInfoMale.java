/*
 * Asks iLocationInfoFemale for a clone of the owning task's sourceHandle and passes the resulting
 * handle to the task's listener. onInterfaceActivated records this listener's registry id as
 * requestId and sends GetClone with it. The Clone callback answers only when its request id
 * matches, and then finishes the task. Send exceptions and interface deactivation fail the task.
 * owner must be set before any callback arrives.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_CloneLocationHandle$LocationInfoMale implements iLocationInfoMale, ReflectionListener
{
    @Override
    public void Changed(final long handle)
    {
    }

    /**
     * Replies carrying another request id are ignored. With requestId 7 stored, Clone(8, h) does
     * nothing, while Clone(7, h) reports h (or reports no handle when h is null) and finishes the
     * task. This callback never fails the task.
     */
    @Override
    public void Clone(final long requestId, final Long locationHandle)
    {
        if (this.requestId == requestId)
        {
            if (null != locationHandle)
            {
                owner.listener.onLocationHandle(locationHandle);
            }
            else
            {
                owner.listener.onNoLocationHandle();
            }
            owner.finish();
        }
    }

    /**
     * Every callback except Clone is left empty for this task.
     */
    @Override
    public void QueryHandle(final long requestId, final long locationHandle)
    {
    }

    @Override
    public void AddLocationResult(final long requestId, final short result, final Long locationHandle)
    {
    }

    @Override
    public void Labels(final long requestId, final short result, final String[] labels)
    {
    }

    @Override
    public void LabelResult(final long requestId, final short result)
    {
    }

    @Override
    public void UpdateLocationResult(final long requestId, final short result)
    {
    }

    @Override
    public void Result(
            final long requestId, final long locationHandle, final short result, final iLocationInfo$TiLocationInfoAttributeValue[] values)
    {
    }

    @Override
    public void SubscribeResult(final long requestId, final short result)
    {
    }

    @Override
    public void LocationAdded(final String category, final int dirtyLocationHandle)
    {
    }

    @Override
    public void LocationUpdated(final String category, final int dirtyLocationHandle)
    {
    }

    @Override
    public void LocationRemoved(final String category, final int dirtyLocationHandle)
    {
    }

    @Override
    public void onInterfaceActivated(final ReflectionHandler handle)
    {
        final iLocationInfoFemale female = (iLocationInfoFemale) handle;

        // requestId is kept in a field so that Clone can match the reply; until this line runs it
        // holds Java's default value 0.
        requestId = owner.registry.getListenerId(this);
        // Each send exception fails the task, named by its exception class.
        try
        {
            // keeps the ReflectionBadParameterException handler below valid for the compiler
            if (false)
            {
                throw (ReflectionBadParameterException) null;
            }
            female.GetClone(requestId, owner.sourceHandle);
        }
        catch (final ReflectionBadParameterException e)
        {
            owner.fail("ReflectionBadParameterException");
        }
        catch (final ReflectionMarshalFailureException e)
        {
            owner.fail("ReflectionMarshalFailureException");
        }
        catch (final ReflectionChannelFailureException e)
        {
            owner.fail("ReflectionChannelFailureException");
        }
    }

    @Override
    public void onInterfaceDeactivated()
    {
        owner.fail("onInterfaceDeactivated");
    }

    /**
     * Request id of the GetClone call, written in onInterfaceActivated and read in Clone.
     */
    long requestId;
    Task_CloneLocationHandle owner;
}
