package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines an entry road to an intersection which is defined by a ID representing the
 * point where this entry road meets the intersection and a coordinate for the entry.
 */
public final class iMapErrorReport$TiMapErrorReportEntryRoad {

    /**
     * the ID of the entry road
     */
    public final short id;

    /**
     * the middle point of the entry road
     */
    public final iMapErrorReport$TiMapErrorReportDisplayPoint displayPoint;

    /**
     * the angle of the entry road
     */
    public final int intersectionEntryAngle;

    /**
     * The id is a short, like the entry road ids in TiMapErrorReportTurn. intersectionEntryAngle
     * is kept apart from the angle inside displayPoint.
     */
    public iMapErrorReport$TiMapErrorReportEntryRoad(short id,
            iMapErrorReport$TiMapErrorReportDisplayPoint displayPoint,
            int intersectionEntryAngle) {
        this.id = id;
        this.displayPoint = displayPoint;
        this.intersectionEntryAngle = intersectionEntryAngle;
    }

}
