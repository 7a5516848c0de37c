package com.obsatro.navui.sigtaskkit.managers.vehicleprofile;

import java.util.Collection;

/**
 * Manager of meta data that is associated to vehicle profiles.
 */
public interface VehicleProfileMetaDataManager {

    /**
     * (Re)build the meta data manager.
     */
    void build();

    void resetVehicleProfileIds();

    String addVehicleProfile(SigVehicleProfile vehicleProfile);

    /**
     * Receives the profile as it was and as it is after the change, in that order.
     */
    void updateVehicleProfiles(SigVehicleProfile from, SigVehicleProfile to);

    void removeVehicleProfile(SigVehicleProfile vehicleProfile);

    /**
     * Returns SigVehicleProfile instances, which the builder's populate(VehicleProfile) cast
     * needs.
     */
    Collection<SigVehicleProfile> getPersistedVehicleProfiles();

    void rebuild();
}
