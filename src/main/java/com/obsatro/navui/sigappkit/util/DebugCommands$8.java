/*
 * Searches the retrieved vehicle profiles for the one named "__SystemProfile" and asks the task to
 * remove it, with DebugCommands$8$1 as the removal callback. If no profile has that name, nothing
 * more is called on the task.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;

import java.util.List;

final class DebugCommands$8 implements VehicleProfileTask$VehicleProfileRetrievalListener {
    final VehicleProfileTask task;

    DebugCommands$8(VehicleProfileTask task) {
        this.task = task;
    }

    @Override
    public final void onVehicleProfiles(List<VehicleProfileTask$VehicleProfile> vehicleProfiles) {
        VehicleProfileTask$VehicleProfile vp = null;
        for (VehicleProfileTask$VehicleProfile vehicleProfile : vehicleProfiles) {
            // The match is exact and case-sensitive, and the first match ends the loop.
            if (vehicleProfile.getName().equals("__SystemProfile")) {
                vp = vehicleProfile;
                break;
            }
        }
        if (vp != null) {
            this.task.removeVehicleProfile(vp, new DebugCommands$8$1(this));
        }
    }
}
