package com.obsatro.reflection2.iRouteCommonTypes;

/**
 * A coordinate in the WGS84 coordinate system.
 *
 * Representing a latitude longitude pair.
 */
public final class iRouteCommonTypes$TiRouteWGS84CoordinatePair {
    /**
     * Latitude in microdegrees.
     */
    public final int latitudeMicroDegrees;

    /**
     * Longitude in microdegrees.
     */
    public final int longitudeMicroDegrees;


    /**
     * Microdegrees are degrees times 1000000, so 52.3731 degrees is 52373100; the int range covers
     * plus or minus 180 degrees.
     */
    public iRouteCommonTypes$TiRouteWGS84CoordinatePair( int latitudeMicroDegrees, int longitudeMicroDegrees) {
        this.latitudeMicroDegrees = latitudeMicroDegrees;
        this.longitudeMicroDegrees = longitudeMicroDegrees;
    }
}
