/*
 * Immutable holder that pairs a latitude and a longitude as two final ints, the position argument
 * of Fix.
 */
package com.obsatro.reflection2.iPositionSimulation;

public final class iPositionSimulation$TiPositionSimulationWGS84CoordinatePair {
    public iPositionSimulation$TiPositionSimulationWGS84CoordinatePair(int latitude, int longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
    /** Latitude */
    public final int latitude;
    /** Longitude */
    public final int longitude;
}
