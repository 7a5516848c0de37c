package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines multiple ways to search for a map element.
 */
public final class iMapErrorReport$TiMapErrorReportSearchType {

    /**
     * Search by coordinate pair (TiMapErrorReportWGS84CoordinatePair) depending on the search type
     * a different set of parameters is expected
     */
    public static final short EiMapErrorReportSearchTypeCoordinatePair = 0;

    /**
     * Search by the location handle
     */
    public static final short EiMapErrorReportSearchTypeLocationHandle = 1;

}
