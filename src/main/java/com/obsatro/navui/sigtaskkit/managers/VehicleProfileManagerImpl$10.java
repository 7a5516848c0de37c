/*
 * Applies the activation result for one profile by passing the profile and the error code to the
 * static handleProfileActivated on the manager. Only after that does it call runNext on the
 * manager, so that step always sees the result already handled.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.util.Log;

class VehicleProfileManagerImpl$10 implements Runnable {
    final VehicleProfileManagerImpl manager;
    final SigVehicleProfile profile;
    final int errorCode;

    VehicleProfileManagerImpl$10(VehicleProfileManagerImpl manager, SigVehicleProfile profile,
            int errorCode) {
        this.manager = manager;
        this.profile = profile;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (Log.debugEnabled) {
            new StringBuilder("profile activated=").append(this.profile)
                    .append(" error=").append(this.errorCode);
        }
        VehicleProfileManagerImpl.handleProfileActivated(this.manager, this.profile, this.errorCode);
        this.manager.runNext();
    }
}
