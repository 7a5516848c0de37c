package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines the address to adjust
 */
public final class iMapErrorReport$TiMapErrorReportControlPoint {

    /**
     * ID of the control/snap point (starting with 0)
     */
    public final int id;

    /**
     * coordinate of the control/snap point
     */
    public final iMapErrorReport$TiMapErrorReportWGS84CoordinatePair coordinates;

    /**
     * The id is stored as given. This constructor does not enforce the documented start at 0.
     */
    public iMapErrorReport$TiMapErrorReportControlPoint(int id,
            iMapErrorReport$TiMapErrorReportWGS84CoordinatePair coordinates) {
        this.id = id;
        this.coordinates = coordinates;
    }

}
