/*
 * Callback giving one vehicle profile's details, as fetched by profile id, with an error code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

public interface VehicleProfileInternals$VehicleProfileDetailsListener {
    void onVehicleProfileDetails(SigVehicleProfile sigVehicleProfile, int errorCode);
}
