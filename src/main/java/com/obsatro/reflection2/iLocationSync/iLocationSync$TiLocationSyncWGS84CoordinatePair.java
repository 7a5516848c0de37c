package com.obsatro.reflection2.iLocationSync;

/**
 * A WGS84 coordinate pair in micro degrees.
 */
public final class iLocationSync$TiLocationSyncWGS84CoordinatePair {

    /**
     * Constructor.
     *
     * @param _latMicroDegrees
     * @param _lonMicroDegrees
     */
    public iLocationSync$TiLocationSyncWGS84CoordinatePair( final int _latMicroDegrees, final int _lonMicroDegrees ) {

        super();
        // In micro degrees, 52.374 degrees is 52374000. An int covers the longitude range of plus
        // or minus 180000000 with room to spare.
        this.latitudeMicroDegrees = _latMicroDegrees;
        this.longitudeMicroDegrees = _lonMicroDegrees;
    }

    public final int latitudeMicroDegrees;

    public final int longitudeMicroDegrees;

}
