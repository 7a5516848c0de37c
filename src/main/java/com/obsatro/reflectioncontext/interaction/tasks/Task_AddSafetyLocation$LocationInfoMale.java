/*
 * Registers a safety location at the owning task's latitude and longitude through
 * iLocationInfoFemale, and reports the added location's handle to the task's listener. When the
 * registry activates the interface, onInterfaceActivated keeps the interface on the owner, builds
 * a type attribute and a raw WGS84 coordinate attribute, and sends AddLocation. AddLocationResult
 * then finishes or fails the task. Send exceptions and deactivation also fail it. owner must be
 * assigned before callbacks arrive, as each non-empty method dereferences it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_AddSafetyLocation$LocationInfoMale implements iLocationInfoMale, ReflectionListener
{
    @Override
    public void Clone(final long requestId, final Long locationHandle)
    {
    }

    /**
     * Any AddLocationResult is accepted whatever its request id. Result 0 means success: a
     * non-null handle goes to onLocationHandle, a null one goes to onNoLocationHandle, and then
     * the task finishes. Any other code fails the task with "Unexpected result".
     */
    @Override
    public void AddLocationResult(final long requestId, final short result, final Long locationHandle)
    {
        switch (result)
        {
        case 0:
            if (null != locationHandle)
            {
                owner.listener.onLocationHandle(locationHandle);
            }
            else
            {
                owner.listener.onNoLocationHandle();
            }
            owner.finish();
            break;
        default:
            owner.fail("Unexpected result");
            break;
        }
    }

    /**
     * The other callbacks stay empty; only AddLocationResult matters to this task.
     */
    @Override
    public void Labels(final long requestId, final short result, final String[] labels)
    {
    }

    @Override
    public void Changed(final long handle)
    {
    }

    @Override
    public void Result(
            final long requestId,
            final long locationHandle,
            final short result,
            final iLocationInfo$TiLocationInfoAttributeValue[] values)
    {
    }

    @Override
    public void LabelResult(final long requestId, final short result)
    {
    }

    @Override
    public void QueryHandle(final long requestId, final long locationHandle)
    {
    }

    @Override
    public void UpdateLocationResult(final long requestId, final short result)
    {
    }

    @Override
    public void SubscribeResult(final long requestId, final short result)
    {
    }

    @Override
    public void LocationAdded(final String category, final int handle)
    {
    }

    @Override
    public void LocationUpdated(final String category, final int handle)
    {
    }

    @Override
    public void LocationRemoved(final String category, final int handle)
    {
    }

    @Override
    public void onInterfaceActivated(final ReflectionHandler handle)
    {
        // The listener id from the registry serves as the request id.
        final long id = owner.registry.getListenerId(this);

        // The camera type contributes its secondaryCode as a 32-bit integer, and latitude and
        // longitude go unchanged, as ints, into one coordinate pair.
        final iLocationInfo$TiLocationInfoAttribute[] attributes =
                {
                        new iLocationInfo$TiLocationInfoAttribute(
                                "safetyLocationType",
                                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeInt32(owner.safetyCameraType.secondaryCode)
                        ),
                        new iLocationInfo$TiLocationInfoAttribute(
                                "wgs84CoordinatePairRaw",
                                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
                                        new iLocationInfo$TiLocationInfoWGS84CoordinatePair(owner.latitude, owner.longitude)
                                )
                        ),
                };

        // The interface is stored on the owner rather than in a local variable, so the task keeps
        // a reference to it after this callback returns.
        owner.locationInfoFemale = (iLocationInfoFemale) handle;
        // Each send exception fails the task, with the exception's class name as the reason.
        try
        {
            owner.locationInfoFemale.AddLocation(id, 13, attributes);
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

    Task_AddSafetyLocation owner;
}
