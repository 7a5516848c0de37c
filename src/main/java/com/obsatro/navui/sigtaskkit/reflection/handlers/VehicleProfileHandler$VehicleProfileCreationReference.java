/*
 * Binds a creation listener and the profile being created to one pending request. VehicleProfile
 * removes it by request id, stamps the new id onto the stored profile on success, and calls the
 * listener.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileCreationListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

/**
 * Reflection request callback authority for creating a profile.
 */
final class VehicleProfileHandler$VehicleProfileCreationReference extends
        VehicleProfileHandler$VehicleProfileOperationReference<VehicleProfileInternals$VehicleProfileCreationListener> {
    public VehicleProfileHandler$VehicleProfileCreationReference(VehicleProfileHandler handler, SigVehicleProfile profile,
            VehicleProfileInternals$VehicleProfileCreationListener listener) {
        super(handler, profile, listener);
    }
}
