/*
 * Applies one SDK vehicle profile to the navigation task layer, always under the fixed name
 * __SystemProfile. It updates the current default profile, or creates one when none exists. A
 * caller builds it with a task context and a finish listener, then calls setVehicleProfile, which
 * hands the populated builder to the task. The task's asynchronous answer arrives in one of the
 * two listener objects and ends in finishWithSuccess or finishWithError. Both finish paths notify
 * the client listener, then the finish listener, and then close, which releases the task, so the
 * setter does nothing on later calls.
 */
package com.obsatro.navui.sigapikit.vehicleprofile;

import com.obsatro.navapp.VehicleProfile;
import com.obsatro.navapp.VehicleProfile$Error;
import com.obsatro.navapp.VehicleProfile$Listener;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;

public class VehicleProfileSetter {
    /**
     * Told once when the setter finishes, after the client listener, on both success and error.
     */
    final VehicleProfileSetter$VehicleProfileSetterListener listener;
    private VehicleProfileTask task;
    /**
     * SDK profile type passed to the converter and used by finishWithError to decide whether
     * errors are narrowed to INVALID_VALUE.
     */
    private final int profileType;
    /**
     * Client listener for the current request. Each setVehicleProfile call replaces it, and close
     * clears it.
     */
    VehicleProfile$Listener profileListener;

    public VehicleProfileSetter(TaskContext uiTaskContext, VehicleProfileSetter$VehicleProfileSetterListener listener,
            int vehicleProfileSDKType) {
        task = uiTaskContext.newTask(VehicleProfileTask.class);
        this.listener = listener;
        profileType = vehicleProfileSDKType;
    }

    /**
     * Closes the {@link VehicleProfileTask} and releases all resources.
     */
    public void close() {
        // The null check makes repeated close calls harmless, and the task is released only once.
        if (task != null) {
            task.release();
            task = null;
        }
        profileListener = null;
    }

    public void setVehicleProfile(VehicleProfile aVehicleProfile, VehicleProfile$Listener listener) {
        profileListener = listener;
        // After close the task is null, so the call returns without notifying any listener.
        if (task != null) {
            // check if this is update or create
            VehicleProfileTask$VehicleProfile activeProfile = task.getDefaultVehicleProfile();

            if (activeProfile != null) {
                if (Log.debugEnabled) {
                    new StringBuilder(
                            "found active profile [").append(activeProfile.toString()).append("], updating this");
                }

                if (task != null) {
                    VehicleProfileTask$VehicleProfileBuilder profileBuilder = task.getVehicleProfileBuilder();
                    VehicleProfile$Error updateStatusOK = VehicleProfileConverter
                            .populateVehicleProfileBuilderFromSDKProfile(aVehicleProfile,
                                    profileBuilder, profileType);
                    // A conversion failure ends the request at once with the converter's own
                    // error, and the task is never asked to update.
                    if (VehicleProfile$Error.PROFILE_OK.equals(updateStatusOK)) {
                        profileBuilder.setName("__SystemProfile");
                        task.updateVehicleProfileAndSetActive(activeProfile,
                                profileBuilder, true, updateAndActiveListener);
                    }
                    else {
                        if (Log.errorEnabled) {
                            new StringBuilder(
                                    "Can't updateVehicleProfile populateVehicleProfileBuilderFromSDKProfile returned[").append(updateStatusOK.toString()).append("]");
                        }
                        finishWithError(updateStatusOK);
                    }
                }
            }
            else {
                if (task != null) {
                    VehicleProfileTask$VehicleProfileBuilder profileBuilder = task.getVehicleProfileBuilder();
                    VehicleProfile$Error updateStatusOK = VehicleProfileConverter
                            .populateVehicleProfileBuilderFromSDKProfile(aVehicleProfile,
                                    profileBuilder, profileType);
                    if (VehicleProfile$Error.PROFILE_OK.equals(updateStatusOK)) {
                        profileBuilder.setName("__SystemProfile");
                        task.createVehicleProfile(profileBuilder, true, true, creationListener);
                    }
                    else {
                        if (Log.errorEnabled) {
                            new StringBuilder(
                                    "Can't createVehicleProfile populateVehicleProfileBuilderFromSDKProfile returned[").append(updateStatusOK.toString()).append("]");
                        }
                        finishWithError(updateStatusOK);
                    }
                }
            }
        }
    }

    /**
     * These are created in field initialisers, which run before the constructor body, so both
     * listeners exist before any request can be made.
     */
    private VehicleProfileTask$VehicleProfileUpdateAndActiveListener updateAndActiveListener =
            new VehicleProfileSetter$1(this);

    private VehicleProfileTask$VehicleProfileCreationListener creationListener =
            new VehicleProfileSetter$2(this);

    /**
     * The client's profile listener, when set, gets the profile that was set. The listener is
     * notified before close(), so it still sees the setter while its task is held.
     */
    static void finishWithSuccess(VehicleProfileSetter setter, VehicleProfile vehicleProfile) {
        // The finish listener is told even when no client listener was given, so the owner can
        // drop the setter either way.
        if (setter.profileListener != null) {
            setter.profileListener.onVehicleProfile(vehicleProfile);
        }
        setter.listener.onVehicleProfileSetterFinished(setter);
        setter.close();
    }

    final void finishWithError(VehicleProfile$Error failedReason) {
        if (profileListener != null) {
            if (Log.verboseEnabled) {
                new StringBuilder(
                        "callbackErrorAndClose [").append(failedReason).append("]");
            }
            // For profile types of 4 or less, any error whose enum position comes after
            // INVALID_VALUE is narrowed to INVALID_VALUE. With type 3 such an error is reported as
            // INVALID_VALUE, while with type 5 it is reported as given; errors declared before
            // INVALID_VALUE pass through for every type.
            if (profileType <= 4) {
                if (failedReason.ordinal() > VehicleProfile$Error.INVALID_VALUE.ordinal()) {
                    failedReason = VehicleProfile$Error.INVALID_VALUE;
                }
            }
            profileListener.onVehicleProfileError(failedReason);
        }
        // Runs even with no client listener, and then close releases the task and clears
        // profileListener.
        listener.onVehicleProfileSetterFinished(VehicleProfileSetter.this);
        close();
    }
}
