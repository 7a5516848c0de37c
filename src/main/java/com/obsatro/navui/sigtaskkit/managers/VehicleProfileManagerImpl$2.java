/*
 * Runs a profile creation by calling doCreateVehicleProfile with the profile, a false flag and the
 * caller's creation listener. VehicleProfileManagerImpl$4 makes the same call with true and no
 * listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;

class VehicleProfileManagerImpl$2 implements Runnable {
    final VehicleProfileManagerImpl manager;
    final SigVehicleProfile profile;
    final VehicleProfileTask$VehicleProfileCreationListener listener;

    VehicleProfileManagerImpl$2(VehicleProfileManagerImpl manager, SigVehicleProfile profile,
            VehicleProfileTask$VehicleProfileCreationListener listener) {
        this.manager = manager;
        this.profile = profile;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.manager.doCreateVehicleProfile(this.profile, false, this.listener);
    }
}
