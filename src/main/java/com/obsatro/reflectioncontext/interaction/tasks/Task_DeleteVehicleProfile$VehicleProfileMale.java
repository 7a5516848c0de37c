/*
 * Handles deletion of one vehicle profile. On activation it sends a delete for the owner's profile
 * handle under a registry-issued request id, and ProfileDeleted finishes or fails the owner task
 * based on the result code and the handle returned. The other interface callbacks have empty
 * bodies and ignore their input. Send exceptions and interface deactivation fail the owner.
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
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_DeleteVehicleProfile$VehicleProfileMale implements iVehicleProfileMale, ReflectionListener {
    /**
     * ProfileDeleted ignores replies that carry any other id.
     */
    private long requestId;
    /**
     * Not assigned in this class, yet every working callback dereferences it, so it must be set
     * before activation.
     */
    Task_DeleteVehicleProfile owner;

    @Override
    public void VehicleProfile(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle) {
    }

    @Override
    public void ProfileList(long requestId, iVehicleProfile$TiVehicleProfileResult result, long[] allProfileHandles) {
    }

    @Override
    public void ProfileData(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle, iVehicleProfile$TiVehicleProfileKeyValuePair[] data) {
    }

    @Override
    public void ProfileDeleted(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle) {
        if (this.requestId == requestId) {
            switch (result.result) {
                case 0:
                    // Success still fails the task unless the returned handle is non-zero and
                    // equal to the one requested. For example, if 42 is requested, a returned 0 or
                    // 7 fails and 42 finishes.
                    if (profileHandle == 0 || owner.profileHandle != profileHandle) {
                        Logger2.warning("Invalid vehicle profile handle returned: %d expected: %d", Long.valueOf(profileHandle), Long.valueOf(owner.profileHandle));
                        owner.fail("Invalid vehicle profile handle returned: " + profileHandle + " expected: " + owner.profileHandle);
                    } else {
                        owner.finish();
                    }
                    break;
                default:
                    // Any non-zero result code fails the task, and the message includes the result
                    // object's string form.
                    Logger2.warning("Delete profile failed with result: %s", result);
                    owner.fail("Delete profile failed with result: " + result);
                    break;
            }
        }
    }

    @Override
    public void ProfileUpdated(long requestId, long profileHandle, iVehicleProfile$TiVehicleProfileResult result, iVehicleProfile$TiVehicleProfileKeyValuePair[] data) {
    }

    @Override
    public void ActiveProfile(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle) {
    }

    @Override
    public void ProfileActivated(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle) {
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler handle) {
        // This id must match the one echoed back in ProfileDeleted.
        requestId = owner.registry.getListenerId(owner.profileDeleter);
        iVehicleProfileFemale profileFemale = (iVehicleProfileFemale) handle;
        try {
            profileFemale.DeleteProfile(requestId, owner.profileHandle);
        } catch (ReflectionBadParameterException e) {
            owner.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            owner.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            owner.fail("ReflectionChannelFailureException");
        }

    }

    @Override
    public void onInterfaceDeactivated() {
        // Deactivation fails the task even if the delete was already sent.
        owner.fail("onInterfaceDeactivated");
    }
}
