package com.obsatro.navui.taskkit.route;

/**
 * Invoked when a vehicle profile has been updated and activated.
 */
public interface VehicleProfileTask$VehicleProfileUpdateAndActiveListener {
    /**
     * Invoked when the update and activation of a vehicle profile has been completed.
     *
     * @param updatedVehicleProfile the vehicle profile that was updated.
     * @param status the status code.
     */
    void onVehicleProfileUpdatedAndActive(VehicleProfileTask$VehicleProfile updatedVehicleProfile, int status);
}
