/*
 * Vehicle profile creation listener that releases the captured VehicleProfileTask when creation
 * reports back, whatever the error code.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;
import com.obsatro.navui.util.Log;

final class DebugCommands$11 implements VehicleProfileTask$VehicleProfileCreationListener
{
    /**
     * The task whose creation request this listener answers; it is released in the callback.
     */
    final VehicleProfileTask val$vehicleProfileTask;

    DebugCommands$11(final VehicleProfileTask val$vehicleProfileTask) {
        this.val$vehicleProfileTask = val$vehicleProfileTask;
    }

    @Override
    public final void onVehicleProfileCreated(final VehicleProfileTask$VehicleProfile vehicleProfile, final int n) {
        if (Log.debugEnabled) {
            new StringBuilder("vehicle profile created: ").append(vehicleProfile).append(" error=").append(n);
        }
        // Release is unconditional, so the task is freed on success and on any non-zero error
        // alike.
        this.val$vehicleProfileTask.release();
    }
}
