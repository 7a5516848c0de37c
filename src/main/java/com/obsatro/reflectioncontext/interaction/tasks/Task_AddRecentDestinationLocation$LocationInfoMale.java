/*
 * Adds a location built from the owning task's locationHandle and locationName through the
 * iLocationInfoFemale interface, and reports the outcome to the task's listener. The registry
 * calls onInterfaceActivated with the interface handle, which sends AddLocation using this
 * listener's registry id as the request id. The answer arrives in AddLocationResult, which ends
 * the task with finish or fail. A send exception or onInterfaceDeactivated fails the task instead.
 * The owner field must be set before any callback runs, since every non-empty method here
 * dereferences it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_AddRecentDestinationLocation$LocationInfoMale implements iLocationInfoMale, ReflectionListener
{
    @Override
    public void Clone(final long requestId, final Long locationHandle)
    {
    }

    /**
     * The request id is not compared, so any AddLocationResult that reaches this listener is taken
     * as the answer. Result 0 is success: a non-null handle goes to onLocationHandle, a null one
     * goes to onNoLocationHandle, and the task finishes either way. Any other code, for example 1,
     * fails the task with "Unexpected result".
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
     * These remaining callbacks are left empty, because this task waits only for
     * AddLocationResult.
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
        // The registry's id for this listener is sent as the request id of AddLocation.
        final long id = owner.registry.getListenerId(this);

        final iLocationInfo$TiLocationInfoAttribute[] attributes =
        {
            new iLocationInfo$TiLocationInfoAttribute(
                    "locationHandle",
                    iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(owner.locationHandle)
            ),
            new iLocationInfo$TiLocationInfoAttribute(
                    "name",
                    iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(owner.locationName)
            ),
        };

        final iLocationInfoFemale female = (iLocationInfoFemale) handle;
        // If AddLocation throws any of the three declared exceptions, the task fails with that
        // exception's class name as the reason.
        try
        {
            female.AddLocation(id, 3, attributes);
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

    Task_AddRecentDestinationLocation owner;
}
