/*
 * Activation listener for a profile created through DebugCommands$2. When activation reports back,
 * it releases the task held by that enclosing listener, which ends the create-then-activate
 * sequence.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;
import com.obsatro.navui.util.Log;

class DebugCommands$2$1 implements VehicleProfileTask$VehicleProfileActivationListener
{
    final DebugCommands$2 this$0;

    DebugCommands$2$1(final DebugCommands$2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onVehicleProfileActivated(final VehicleProfileTask$VehicleProfile vehicleProfile, final int n) {
        if (n == 0 && Log.debugEnabled) {
            new StringBuilder("vehicle profile activated: ").append(vehicleProfile);
        }
        // The task is released for any result code, not just 0, so a failed activation does not
        // leave it held.
        this.this$0.val$vehicleProfileTask.release();
    }
}
