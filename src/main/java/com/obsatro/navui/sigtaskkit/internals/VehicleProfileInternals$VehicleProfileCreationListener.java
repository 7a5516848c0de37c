/*
 * Callback giving the vehicle profile produced by a creation request, with an error code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

public interface VehicleProfileInternals$VehicleProfileCreationListener {
    void onVehicleProfileCreation(SigVehicleProfile sigVehicleProfile, int errorCode);
}
