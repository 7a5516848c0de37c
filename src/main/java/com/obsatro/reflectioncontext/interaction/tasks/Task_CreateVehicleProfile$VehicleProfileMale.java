/*
 * Creates a vehicle profile from the owning task's VehicleProfile through iVehicleProfileFemale.
 * onInterfaceActivated converts the profile to key-value pairs with VehicleProfileConverter and
 * sends CreateProfile under this listener's registry id. The VehicleProfile callback with the same
 * id then finishes the task, or fails it with a logged reason. Send exceptions and deactivation
 * fail the task too, and all other profile callbacks are ignored. owner must be set before
 * activation.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.VehicleProfileConverter;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_CreateVehicleProfile$VehicleProfileMale implements iVehicleProfileMale, ReflectionListener
{
    @Override
    public void onInterfaceDeactivated()
    {
        owner.fail("onInterfaceDeactivated");
    }

    @Override
    public void ActiveProfile(
            final long requestId,
            final iVehicleProfile$TiVehicleProfileResult status,
            final long profileHandle)
    {
        /*No use here*/
    }

    @Override
    public void ProfileDeleted(
            final long requestId,
            final iVehicleProfile$TiVehicleProfileResult status,
            final long profileHandle)
    {
        /*No use here*/
    }

    @Override
    public void ProfileActivated(
            final long requestId,
            final iVehicleProfile$TiVehicleProfileResult status,
            final long profileHandle)
    {
        /*No use here*/
    }

    @Override
    public void ProfileData(
            final long requestId,
            final iVehicleProfile$TiVehicleProfileResult status,
            final long profileHandle,
            final iVehicleProfile$TiVehicleProfileKeyValuePair[] profileDataKeyValuePairs)
    {
        /*No use here*/
    }

    @Override
    public void ProfileList(
            final long requestId,
            final iVehicleProfile$TiVehicleProfileResult result,
            final long[] profileHandles)
    {
        /*No use here*/
    }

    @Override
    public void VehicleProfile(
            final long requestId,
            final iVehicleProfile$TiVehicleProfileResult result,
            final long createdProfileHandle)
    {
        // Replies carrying another request id are skipped.
        if (this.requestId == requestId)
        {
            // Status 0 with a non-zero handle finishes the task. Status 0 with handle 0 is treated
            // as an invalid result, then logged and failed. Any other status is logged and fails
            // the task with the status object's string form.
            switch (result.result)
            {
            case 0:
                if (createdProfileHandle == 0L)
                {
                    Logger2.warning("Invalid vehicle profile handle returned: %d", createdProfileHandle);
                    owner.fail("Invalid vehicle profile handle returned: " + createdProfileHandle);
                }
                else
                {
                    // The created handle is not forwarded from here; the task only finishes.
                    owner.finish();
                }
                break;
            default:
                Logger2.warning("Create profile failed with result: %s", result);
                owner.fail("Create profile failed with result: " + result);
            }
        }
    }

    @Override
    public void ProfileUpdated(
            final long requestId,
            final long updatedProfileHandle,
            final iVehicleProfile$TiVehicleProfileResult status,
            final iVehicleProfile$TiVehicleProfileKeyValuePair[] profileDataKeyValuePairs)
    {
        /*No use here*/
    }

    @Override
    public void onInterfaceActivated(final ReflectionHandler handle)
    {
        // The id is looked up for owner.vehicleProfileMale, the object the task subscribes, and
        // the same value must come back in VehicleProfile.
        requestId = owner.registry.getListenerId(owner.vehicleProfileMale);
        final iVehicleProfileFemale vehicleProfileFemale = (iVehicleProfileFemale) handle;
        // The conversion runs before the try block, so anything the converter throws is not turned
        // into a task failure here.
        final iVehicleProfile$TiVehicleProfileKeyValuePair[] pairs = VehicleProfileConverter.toKeyValuePairs(owner.vehicleProfile);

        // Each send exception fails the task, with the exception class name as the reason.
        try
        {
            vehicleProfileFemale.CreateProfile(requestId, pairs);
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

    /**
     * Request id of the CreateProfile call; VehicleProfile compares incoming ids against it.
     */
    private long requestId;
    Task_CreateVehicleProfile owner;
}
