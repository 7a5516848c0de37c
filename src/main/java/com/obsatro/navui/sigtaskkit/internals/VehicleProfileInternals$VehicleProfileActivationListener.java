/*
 * Callback reporting an activated or currently active vehicle profile, with an error code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

public interface VehicleProfileInternals$VehicleProfileActivationListener {
    void onVehicleProfileActivated(SigVehicleProfile sigVehicleProfile, int errorCode);
}
