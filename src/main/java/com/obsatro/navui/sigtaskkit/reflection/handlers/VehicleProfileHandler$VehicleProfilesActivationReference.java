/*
 * Adapts an activation listener to the details-listener interface. Activation and active-profile
 * results can then flow through the same GetProfileData path that serves details requests.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileActivationListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileDetailsListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

/**
 * Reflection request callback authority for activating a profile; relays profile details to the activation listener.
 */
final class VehicleProfileHandler$VehicleProfilesActivationReference extends
        VehicleProfileHandler$VehicleProfileOperationReference<VehicleProfileInternals$VehicleProfileActivationListener> implements
        VehicleProfileInternals$VehicleProfileDetailsListener {
    /**
     * The profile is null when it only becomes known through a later details fetch.
     */
    public VehicleProfileHandler$VehicleProfilesActivationReference(VehicleProfileHandler handler,
            VehicleProfileInternals$VehicleProfileActivationListener listener, SigVehicleProfile profile) {
        super(handler, profile, listener);
    }

    @Override
    public final void onVehicleProfileDetails(SigVehicleProfile profile, int status) {
        // Any details result, including a null profile with a failure status, is relayed unchanged
        // as an activation result.
        getListener().onVehicleProfileActivated(profile, status);
    }
}
