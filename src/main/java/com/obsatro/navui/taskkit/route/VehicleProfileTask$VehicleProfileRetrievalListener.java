package com.obsatro.navui.taskkit.route;

import java.util.List;

/**
 * Invoked when a list of vehicle profiles has been obtained.
 */
public interface VehicleProfileTask$VehicleProfileRetrievalListener {
    /**
     * The count that asks for the persisted profiles to be restored instead of the cached ones.
     */
    int RESTORE_SAVED = -1;

    /**
     * Invoked when the list of vehicle profiles has been obtained.
     *
     * @param vehicleProfiles the list of vehicle profiles.
     */
    void onVehicleProfiles(List<VehicleProfileTask$VehicleProfile> vehicleProfiles);
}
