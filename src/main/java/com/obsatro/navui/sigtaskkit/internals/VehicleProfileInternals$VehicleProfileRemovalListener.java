/*
 * Callback giving the id of a removed vehicle profile and an error code.
 */
package com.obsatro.navui.sigtaskkit.internals;

public interface VehicleProfileInternals$VehicleProfileRemovalListener {
    void onVehicleProfileRemoved(long removedId, int errorCode);
}
