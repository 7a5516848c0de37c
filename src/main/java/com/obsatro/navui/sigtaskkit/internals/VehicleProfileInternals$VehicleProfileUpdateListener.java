/*
 * Callback giving the vehicle profile that results from an update, with an error code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

public interface VehicleProfileInternals$VehicleProfileUpdateListener {
    void onVehicleProfileUpdated(SigVehicleProfile sigVehicleProfile, int errorCode);
}
