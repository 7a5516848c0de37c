package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives the vehicle profile, or the error of a change.
 */
public interface VehicleProfile$Listener extends Callback {
}
