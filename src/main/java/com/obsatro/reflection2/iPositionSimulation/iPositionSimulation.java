/*
 * Holds the invalid route-handle constant inherited by iPositionSimulationFemale implementers.
 */
package com.obsatro.reflection2.iPositionSimulation;

public interface iPositionSimulation {
    // Defines
    public static final byte KiInvalidRouteHandle = 0;
}
