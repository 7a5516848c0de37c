package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines an intersection by its bounding box and the middle point of the intersection.
 */
public final class iMapErrorReport$TiMapErrorReportIntersectionDetails {

    /**
     * ID for the intersection "selection"
     */
    public final int selectionId;

    /**
     * the display point is the point where all entry roads meet
     */
    public final iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails;

    /**
     * A list with all entry roads that come to the intersection
     */
    public final iMapErrorReport$TiMapErrorReportEntryRoad[] entryRoads;

    /**
     * entryRoads is kept by reference, with no copy and no length check. The
     * KiMapErrorReportMaxEntryRoads (255) limit is not applied in this constructor.
     */
    public iMapErrorReport$TiMapErrorReportIntersectionDetails(int selectionId,
            iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails,
            iMapErrorReport$TiMapErrorReportEntryRoad[] entryRoads) {
        this.selectionId = selectionId;
        this.boundingBoxDetails = boundingBoxDetails;
        this.entryRoads = entryRoads;
    }

}
