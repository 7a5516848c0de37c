package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines the different types of selection. A selection can be done for all directions
 * (all connected segments in the forward and backward driving direction), single-segment (only the
 * requested segment) and directional (all connected segments in a specific driving direction).
 */
public final class iMapErrorReport$TiMapErrorReportSelectionType {

    /**
     * Codes 0 to 2 are passed as the short selectionType argument of SelectForStreetName and
     * SelectForMaxLegalSpeed.
     */
    public static final short EiMapErrorReportSelectionTypeAll = 0;

    public static final short EiMapErrorReportSelectionTypeSingleSegment = 1;

    public static final short EiMapErrorReportSelectionTypeDirectional = 2;

}
