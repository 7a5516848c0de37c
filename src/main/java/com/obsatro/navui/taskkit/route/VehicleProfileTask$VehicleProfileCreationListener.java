package com.obsatro.navui.taskkit.route;

/**
 * Invoked when a vehicle profile has been created.
 */
public interface VehicleProfileTask$VehicleProfileCreationListener {
    /**
     * Invoked when the creation of a vehicle profile has been completed.
     *
     * @param updatedVehicleProfile the vehicle profile that was created.
     * @param status the status code.
     */
    void onVehicleProfileCreated(VehicleProfileTask$VehicleProfile updatedVehicleProfile, int status);
}
