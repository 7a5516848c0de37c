package com.obsatro.navui.taskkit.route;

import java.util.List;

/**
 * Invoked when a list of vehicle profiles has been obtained.
 */
public interface VehicleProfileTask$VehicleProfileRetrievalListener {
    /**
     * Invoked when the list of vehicle profiles has been obtained.
     *
     * @param vehicleProfiles the list of vehicle profiles.
     */
    void onVehicleProfiles(List<VehicleProfileTask$VehicleProfile> vehicleProfiles);
}
