package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines details for a driving direction selection.
 */
public final class iMapErrorReport$TiMapErrorReportDrivingDirectionDetails {

    /**
     * ID for the selection (an unique number for this selection)
     */
    public final int selectionId;

    /**
     * bounding box and middle point of all selected road segments
     */
    public final iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails;

    /**
     * from part of the selected segment
     */
    public final iMapErrorReport$TiMapErrorReportDisplayPoint fromPoint;

    /**
     * to part of the selected segment
     */
    public final iMapErrorReport$TiMapErrorReportDisplayPoint toPoint;

    /**
     * direction as defined in TiMapErrorReportDrivingDirection
     */
    public final short currentDirection;

    /**
     * All fields are stored unchecked. currentDirection is a raw short, so an out-of-range code is
     * not rejected here. ReportDrivingDirectionError accepts only a direction that differs from
     * this one.
     */
    public iMapErrorReport$TiMapErrorReportDrivingDirectionDetails(int selectionId,
            iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails,
            iMapErrorReport$TiMapErrorReportDisplayPoint fromPoint,
            iMapErrorReport$TiMapErrorReportDisplayPoint toPoint,
            short currentDirection) {
        this.selectionId = selectionId;
        this.boundingBoxDetails = boundingBoxDetails;
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;
        this.currentDirection = currentDirection;
    }

}
