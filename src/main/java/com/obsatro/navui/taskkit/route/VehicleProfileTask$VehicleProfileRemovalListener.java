package com.obsatro.navui.taskkit.route;

/**
 * Invoked when a vehicle profile has been removed.
 */
public interface VehicleProfileTask$VehicleProfileRemovalListener {
    /**
     * Invoked when the removal of a vehicle profile has been completed.
     *
     * @param profileThatWasRemoved the profile that was removed.
     * @param status the status code.
     */
    void onVehicleProfileRemoval(VehicleProfileTask$VehicleProfile profileThatWasRemoved, int status);
}
