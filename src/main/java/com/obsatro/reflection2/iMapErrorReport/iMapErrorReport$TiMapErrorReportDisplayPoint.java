package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type translates a display coordinate (integer) with an angle to a corresponding 10e-6 degree
 * coordinate pair.
 */
public final class iMapErrorReport$TiMapErrorReportDisplayPoint {

    /**
     * the coordinates based on mercator projection
     */
    public final iMapErrorReport$TiMapErrorReportWGS84CoordinatePair coordinates;

    /**
     * the angle in degrees
     */
    public final int angle;

    /**
     * Display coordinate with an angle
     * 
     * @param coordinates
     *            the coordinates based on mercator projection
     * @param angle
     *            the angle in degrees
     */
    public iMapErrorReport$TiMapErrorReportDisplayPoint(iMapErrorReport$TiMapErrorReportWGS84CoordinatePair coordinates,
            int angle) {
        // The angle is not normalized here, so equivalent values such as -90 and 270 reach callers
        // unchanged.
        this.coordinates = coordinates;
        this.angle = angle;
    }

}
