package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines a turn (like an index entry with the ways going in other directions)
 */
public final class iMapErrorReport$TiMapErrorReportTurnDescriptor {

    /**
     * The exit turn
     */
    public final iMapErrorReport$TiMapErrorReportTurn turn;

    /**
     * The coordinates of the end of this turn
     */
    public final iMapErrorReport$TiMapErrorReportDisplayPoint displayPoint;

    /**
     * The turn type (defined in TiMapErrorReportTurnType)
     */
    public final short turnType;

    /**
     * Creates a turn
     * 
     * @param turn
     *            the exit turn
     * @param displayPoint
     *            the coordinates of the end point of the turn
     * @param turnType
     *            the turn type
     */
    public iMapErrorReport$TiMapErrorReportTurnDescriptor(iMapErrorReport$TiMapErrorReportTurn turn,
            iMapErrorReport$TiMapErrorReportDisplayPoint displayPoint,
            short turnType) {
        // turnType holds a TiMapErrorReportTurnType code (0 to 8), separate from the restriction
        // inside turn. Neither is range-checked here, and the references are not copied.
        this.turn = turn;
        this.displayPoint = displayPoint;
        this.turnType = turnType;
    }

}
