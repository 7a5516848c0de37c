package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives the vehicle profile, or the error of a change.
 */
public interface VehicleProfile$Listener extends Callback {

    /**
     * @param vehicleProfile the vehicle profile asked for, or the one a change has set.
     */
    void onVehicleProfile(VehicleProfile vehicleProfile);

    /**
     * @param error why the vehicle profile could not be had or changed.
     */
    void onVehicleProfileError(VehicleProfile$Error error);
}
