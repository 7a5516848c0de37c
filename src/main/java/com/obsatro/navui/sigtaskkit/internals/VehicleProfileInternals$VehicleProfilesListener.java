/*
 * Callback giving a list of vehicle profiles with an error code; it serves both the listing call
 * and the details-listener setter.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

import java.util.List;

public interface VehicleProfileInternals$VehicleProfilesListener {
    void onVehicleProfiles(List<SigVehicleProfile> vehicleProfiles, int errorCode);
}
