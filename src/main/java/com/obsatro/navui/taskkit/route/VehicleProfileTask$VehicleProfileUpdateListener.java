package com.obsatro.navui.taskkit.route;

/**
 * Invoked when a vehicle profile has been updated.
 */
public interface VehicleProfileTask$VehicleProfileUpdateListener {
    /**
     * Invoked when the update of a vehicle profile has been completed.
     *
     * @param updatedVehicleProfile the vehicle profile that was updated.
     * @param status the status code.
     */
    void onVehicleProfileUpdated(VehicleProfileTask$VehicleProfile updatedVehicleProfile, int status);
}
