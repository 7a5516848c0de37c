package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines a selected part of the map
 */
public final class iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails {

    /**
     * the id of the entry road from which this turn is considered (required by
     * ReportTurnRestrictionsError)
     */
    public final short entryRoadId;

    /**
     * exit turns from this entry road
     */
    public final iMapErrorReport$TiMapErrorReportTurnDescriptor[] turns;

    /**
     * Create turns on intersections details for an intersection
     * 
     * @param entryRoadId
     *            The entry road ID for the intersection
     * @param turns
     *            The ID and roads for the different turns
     */
    public iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails(short entryRoadId,
            iMapErrorReport$TiMapErrorReportTurnDescriptor[] turns) {
        // entryRoadId must match the entryRoadId later passed to ReportTurnRestrictionsError.
        // turns is stored uncopied, and its length is not checked against KiMapErrorReportMaxTurns
        // (255).
        this.entryRoadId = entryRoadId;
        this.turns = turns;
    }

}
