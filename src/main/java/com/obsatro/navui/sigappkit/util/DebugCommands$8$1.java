/*
 * Removal callback for the profile deletion started by DebugCommands$8. It ignores both the
 * removed profile and the status, and it makes no calls on the task.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;

class DebugCommands$8$1 implements VehicleProfileTask$VehicleProfileRemovalListener {
    final DebugCommands$8 parent;

    DebugCommands$8$1(DebugCommands$8 parent) {
        this.parent = parent;
    }

    @Override
    public void onVehicleProfileRemoval(VehicleProfileTask$VehicleProfile vehicleProfile, int status) {
    }
}
