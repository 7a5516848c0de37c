package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines the bounding box for the currently selected road and the display point in the
 * middle of the bounding box.
 */
public final class iMapErrorReport$TiMapErrorReportBoundingBoxDetails {

    /**
     * bounding box of the map element(s)
     */
    public final iMapErrorReport$TiMapErrorReportBoundingBox boundingBox;

    /**
     * display point with the angle in the middle of the bounding box
     */
    public final iMapErrorReport$TiMapErrorReportDisplayPoint midPoint;

    /**
     * Both parts are kept as passed. midPoint is not recomputed from boundingBox, so the two can
     * disagree if they are built from different data.
     */
    public iMapErrorReport$TiMapErrorReportBoundingBoxDetails(iMapErrorReport$TiMapErrorReportBoundingBox boundingBox,
            iMapErrorReport$TiMapErrorReportDisplayPoint midPoint) {
        this.boundingBox = boundingBox;
        this.midPoint = midPoint;
    }

}
