/*
 * Completion callback for the vehicle profile update started by DebugCommands$7. When the update
 * reports back, it releases the VehicleProfileTask that its parent holds.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateListener;
import com.obsatro.navui.util.Log;

class DebugCommands$7$1 implements VehicleProfileTask$VehicleProfileUpdateListener {
    final DebugCommands$7 parent;

    DebugCommands$7$1(DebugCommands$7 parent) {
        this.parent = parent;
    }

    @Override
    public void onVehicleProfileUpdated(VehicleProfileTask$VehicleProfile p, int result) {
        if (Log.debugEnabled) {
            new StringBuilder("vehicle profile updated: ").append(p).append(" error=").append(result);
        }
        // The parent returns without releasing the task when it starts an update, so on that path
        // this is where the task gets released.
        this.parent.task.release();
    }
}
