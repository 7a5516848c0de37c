/*
 * Helpers shared by vehicle screens. cancelPendingTasks releases the location whose id came in the
 * screen arguments and clears the map's destination pin. updateDirectiveSetActive releases the
 * vehicle profile task and nulls it, so a second call does nothing.
 */
package com.obsatro.navui.sigappkit;

import android.os.Bundle;

import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;

abstract class SigBaseVehicleScreen extends SigAppScreen {
    protected VehicleProfileTask vehicleProfileTask;

    SigBaseVehicleScreen(SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    protected final void cancelPendingTasks() {
        Bundle arguments = getArguments();
        // Nothing is released when the arguments are missing or lack the location key.
        if (arguments != null && arguments.size() > 0 && arguments.containsKey("navui-appscreen-location")) {
            LocationUtils.releaseLocationById(getContext().getTaskKit(), arguments.getString("navui-appscreen-location"));
            ((SigDefaultMap) getContext().getDefaultMap()).clearDestinationPin();
        }
    }

    protected final void updateDirectiveSetActive() {
        if (this.vehicleProfileTask != null) {
            this.vehicleProfileTask.release();
            this.vehicleProfileTask = null;
        }
    }
}
