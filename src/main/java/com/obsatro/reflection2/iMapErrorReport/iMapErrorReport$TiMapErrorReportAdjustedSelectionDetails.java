package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines a selection with WGS84 coordinates
 */
public final class iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails {

    /**
     * bounding box and middle point of all selected map elements
     */
    public final iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails;

    /**
     * coordinates for a click point or centers for a round circle
     */
    public final iMapErrorReport$TiMapErrorReportControlPoint[] controlPoints;

    /**
     * Both references are stored as given. The array is not copied, so later writes to the
     * caller's controlPoints array show through this final field.
     */
    public iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails(iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails,
            iMapErrorReport$TiMapErrorReportControlPoint[] controlPoints) {
        this.boundingBoxDetails = boundingBoxDetails;
        this.controlPoints = controlPoints;
    }

}
