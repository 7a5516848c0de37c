package com.obsatro.navui.taskkit.route;

/**
 * Invoked when a vehicle profile has been activated.
 */
public interface VehicleProfileTask$VehicleProfileActivationListener {
    /**
     * Invoked when the activation of a vehicle profile has been completed.
     *
     * @param activatedProfile the vehicle profile that is now active.
     * @param status the status code.
     */
    void onVehicleProfileActivated(VehicleProfileTask$VehicleProfile activatedProfile, int status);
}
