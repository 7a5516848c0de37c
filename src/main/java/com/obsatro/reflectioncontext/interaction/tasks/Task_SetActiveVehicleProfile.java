/*
 * Asks a vehicle-profile service to make a given profile active and completes the task once the
 * matching activation reply arrives. When the service interface becomes available, the inner
 * listener uses its registry id as a request id and sends that id together with the target profile
 * handle. The later ProfileActivated callback is matched to that request id. The returned handle
 * is then compared with the requested one to choose between finish and fail. The outer execute
 * only unsubscribes the listener from the shared registry, and an interface deactivation fails the
 * task.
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
import com.obsatro.reflectioncontext.interaction.listeners.SetActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

/**
 * A task to set a vehicle profile as active.<br>
 * Tasks can fail or be finished.
 */
public class Task_SetActiveVehicleProfile extends BaseTask<SetActiveVehicleProfileListener> {
    /**
     * Handle of the profile to activate; it is sent with the request and compared against the
     * handle in the reply.
     */
    long profileHandle;
    Task_SetActiveVehicleProfile.VehicleProfileMale vehicleProfileMale;

    @Override
    protected final void execute() {
        registry.unsubscribe(vehicleProfileMale);
    }

    protected Task_SetActiveVehicleProfile() {
        super(null, null);
    }

    /**
     * Listener for the vehicle-profile interface; of its reply callbacks only ProfileActivated
     * acts, and the rest are empty.
     */
    private class VehicleProfileMale implements iVehicleProfileMale, ReflectionListener {

        // Request id of the activation request
        private long profileHandle;

        @Override
        public void onInterfaceActivated(ReflectionHandler femaleHandler) {
            // The registry id of this listener doubles as the request id, stored so the reply can
            // be recognised in ProfileActivated.
            profileHandle = registry.getListenerId(vehicleProfileMale);
            iVehicleProfileFemale vehicleProfileFemale = (iVehicleProfileFemale) femaleHandler;
            // A bad parameter, marshalling or channel failure fails the task, with the exception's
            // class name as the reason.
            try {
                vehicleProfileFemale.ActivateProfile(profileHandle, Task_SetActiveVehicleProfile.this.profileHandle);
            } catch (ReflectionBadParameterException e) {
                fail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                fail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                fail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            fail("onInterfaceDeactivated");
        }

        @Override
        public void VehicleProfile(long requestId, iVehicleProfile$TiVehicleProfileResult result, long entity) {
            // Not used
        }

        @Override
        public void ProfileList(long requestId, iVehicleProfile$TiVehicleProfileResult result, long[] list) {
            // Not used
        }

        @Override
        public void ActiveProfile(long requestId, iVehicleProfile$TiVehicleProfileResult result, long handle) {
            // Not used
        }

        @Override
        public void ProfileData(long requestId, iVehicleProfile$TiVehicleProfileResult result, long resultSize, iVehicleProfile$TiVehicleProfileKeyValuePair[] list) {
            // Not used
        }

        @Override
        public void ProfileDeleted(long requestId, iVehicleProfile$TiVehicleProfileResult result, long handle) {
            // Not used
        }

        @Override
        public void ProfileUpdated(long requestId, long entity, iVehicleProfile$TiVehicleProfileResult result, iVehicleProfile$TiVehicleProfileKeyValuePair[] list) {
            // Not used
        }

        @Override
        public void ProfileActivated(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle) {
            // Replies carrying another request id are ignored, since they answer some other
            // caller's request.
            if (this.profileHandle == requestId) {
                switch (result.result) {
                    // Result 0 counts as success, but the task only finishes when the reply names
                    // a nonzero handle equal to the requested one; e.g. requested 7 and returned 7
                    // finishes, while a returned 0 or 9 logs a warning and fails.
                    case 0:
                        if (profileHandle != 0L && Task_SetActiveVehicleProfile.this.profileHandle == profileHandle) {
                            finish();
                        } else {
                            Logger2.warning("Invalid vehicle profile handle returned: %d expected: %d", profileHandle, Task_SetActiveVehicleProfile.this.profileHandle);
                            fail("Invalid vehicle profile handle returned: " + profileHandle + " expected: " + Task_SetActiveVehicleProfile.this.profileHandle);
                        }
                        break;
                    // Any other result code logs a warning and fails the task, with the result's
                    // string form in the message.
                    default:
                        Logger2.warning("Activate vehicle profile failed with result: %s", result);
                        fail("Activate vehicle profile failed with result: " + result);
                        finish();
                }
            }
        }
    }
}
