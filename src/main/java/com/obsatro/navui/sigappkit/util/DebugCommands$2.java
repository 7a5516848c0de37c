/*
 * Creation listener that chains profile creation to activation. A profile created with code 0 is
 * activated on the same task, and the task is released either after activation or at once on a
 * non-zero code.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;

final class DebugCommands$2 implements VehicleProfileTask$VehicleProfileCreationListener
{
    final VehicleProfileTask val$vehicleProfileTask;

    DebugCommands$2(final VehicleProfileTask val$vehicleProfileTask) {
        this.val$vehicleProfileTask = val$vehicleProfileTask;
    }

    @Override
    public final void onVehicleProfileCreated(final VehicleProfileTask$VehicleProfile vehicleProfile, final int n) {
        if (n == 0) {
            // The task is released once activation has completed
            this.val$vehicleProfileTask.activateVehicleProfile(vehicleProfile, new DebugCommands$2$1(this));
        }
        else {
            // A failed creation has no profile to activate, so the task is freed here rather than
            // by the activation listener.
            this.val$vehicleProfileTask.release();
        }
    }
}
