/*
 * Declares the vehicle profile internal: it creates profiles, updates them from a source profile
 * to a destination profile, removes and activates them, lists them, reads the active one and
 * fetches details by profile id. Every operation returns void and answers through the listener it
 * is given. The three set…Listener methods install standing listeners for activation, removal and
 * profile lists.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

public interface VehicleProfileInternals extends Internal {

    public void createVehicleProfile(SigVehicleProfile profile,
            VehicleProfileInternals$VehicleProfileCreationListener listener);

    public void updateVehicleProfile(SigVehicleProfile sourceProfile,
            SigVehicleProfile destProfile, VehicleProfileInternals$VehicleProfileUpdateListener listener);

    public void removeVehicleProfile(SigVehicleProfile vehicleProfile,
            VehicleProfileInternals$VehicleProfileRemovalListener removalListener);

    public void activateVehicleProfile(SigVehicleProfile vehicleProfile,
            VehicleProfileInternals$VehicleProfileActivationListener activationListener);

    public void getVehicleProfiles(VehicleProfileInternals$VehicleProfilesListener listener);

    public void getActiveVehicleProfile(VehicleProfileInternals$VehicleProfileActivationListener activeProfileListener);

    public void setVehicleProfileActivationListener(
            VehicleProfileInternals$VehicleProfileActivationListener activationListener);

    public void setVehicleProfileRemovalListener(VehicleProfileInternals$VehicleProfileRemovalListener removalListener);

    /**
     * The details listener installed here is the list-shaped VehicleProfilesListener, not the
     * single-profile VehicleProfileDetailsListener that fetchDetailsByProfileId takes.
     */
    public void setVehicleProfileDetailsListener(VehicleProfileInternals$VehicleProfilesListener profilesListener);

    public void fetchDetailsByProfileId(long profileId,
            VehicleProfileInternals$VehicleProfileDetailsListener detailsListener);

}
