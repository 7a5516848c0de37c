/*
 * Binds an update listener and the new profile content to one pending update request.
 * ProfileUpdated removes it by request id and reports to its listener a profile rebuilt from the
 * response data.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileUpdateListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

/**
 * Reflection request callback authority for updating a profile.
 */
final class VehicleProfileHandler$VehicleProfileUpdateReference extends
        VehicleProfileHandler$VehicleProfileOperationReference<VehicleProfileInternals$VehicleProfileUpdateListener> {
    public VehicleProfileHandler$VehicleProfileUpdateReference(VehicleProfileHandler handler, SigVehicleProfile profile,
            VehicleProfileInternals$VehicleProfileUpdateListener listener) {
        super(handler, profile, listener);
    }
}
