package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives the vehicle profile, or the error of a change.
 */
public interface VehicleProfile$Listener extends Callback {

    /**
     * @param error why the vehicle profile could not be changed.
     */
    void onVehicleProfileError(VehicleProfile$Error error);
}
