package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type translates a WGS84 10e-6 degree coordinate pair.
 */
public final class iMapErrorReport$TiMapErrorReportWGS84CoordinatePair {

    /**
     * Values are in microdegrees, so 52.370216 degrees is stored as 52370216. A valid latitude
     * spans -90000000 to 90000000.
     */
    public final int latitudeMicroDegrees;

    /**
     * A valid longitude spans -180000000 to 180000000, which fits well inside the int range.
     */
    public final int longitudeMicroDegrees;

    /**
     * Create a WGS84 coordinates with latitude and longitude in WGS84 format.
     * 
     * @param latitudeMicroDegrees
     *            the latitude as number of microdegrees
     * @param longitudeMicroDegrees
     *            the longitude as number of microdegrees
     */
    public iMapErrorReport$TiMapErrorReportWGS84CoordinatePair(int latitudeMicroDegrees,
            int longitudeMicroDegrees) {
        this.latitudeMicroDegrees = latitudeMicroDegrees;
        this.longitudeMicroDegrees = longitudeMicroDegrees;
    }

}
