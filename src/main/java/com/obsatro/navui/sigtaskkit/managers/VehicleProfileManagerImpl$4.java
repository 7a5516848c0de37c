/*
 * Runs a profile creation through doCreateVehicleProfile with a true flag and a null creation
 * listener. VehicleProfileManagerImpl$2 makes the same call with false and the caller's listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;

class VehicleProfileManagerImpl$4 implements Runnable {
    final VehicleProfileManagerImpl manager;
    final SigVehicleProfile profile;

    VehicleProfileManagerImpl$4(VehicleProfileManagerImpl manager, SigVehicleProfile profile) {
        this.manager = manager;
        this.profile = profile;
    }

    @Override
    public void run() {
        VehicleProfileTask$VehicleProfileCreationListener creationListener = null;
        this.manager.doCreateVehicleProfile(this.profile, true, creationListener);
    }
}
