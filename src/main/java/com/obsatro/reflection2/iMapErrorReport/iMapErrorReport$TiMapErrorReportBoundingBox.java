package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines a bounding box in coordinates
 */
public final class iMapErrorReport$TiMapErrorReportBoundingBox {

    /**
     * lower left (southwest) corner
     */
    public final iMapErrorReport$TiMapErrorReportWGS84CoordinatePair southWestCorner;

    /**
     * upper right (northeast) corner
     */
    public final iMapErrorReport$TiMapErrorReportWGS84CoordinatePair northEastCorner;

    /**
     * @param southWestCorner
     *            lower left (south west) corner
     * @param northEastCorner
     *            upper right (north east) corner
     */
    public iMapErrorReport$TiMapErrorReportBoundingBox(iMapErrorReport$TiMapErrorReportWGS84CoordinatePair southWestCorner,
            iMapErrorReport$TiMapErrorReportWGS84CoordinatePair northEastCorner) {
        // The corners are stored without checks. Nothing here enforces that southWestCorner lies
        // south and west of northEastCorner, or rejects null.
        this.southWestCorner = southWestCorner;
        this.northEastCorner = northEastCorner;
    }

}
