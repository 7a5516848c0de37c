package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives whether changing the vehicle profile in NavApp is restricted.
 */
public interface VehicleProfileModificationRestrictedListener extends Callback {
}
