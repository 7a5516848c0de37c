/*
 * Removal listener that, once removal of the debug profile reports back, passes the
 * VehicleProfileTask of DebugCommands$6 to DebugCommands.releaseTaskAfterDelay with a delay
 * argument of 50000, whatever the result code.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;

class DebugCommands$6$1 implements VehicleProfileTask$VehicleProfileRemovalListener
{
    final DebugCommands$6 this$0;

    DebugCommands$6$1(final DebugCommands$6 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onVehicleProfileRemoval(final VehicleProfileTask$VehicleProfile vehicleProfile, final int n) {
        DebugCommands.releaseTaskAfterDelay(this.this$0.val$vehicleProfileTask, 50000);
    }
}
