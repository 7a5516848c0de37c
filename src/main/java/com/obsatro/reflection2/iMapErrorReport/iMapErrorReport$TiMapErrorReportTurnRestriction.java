package com.obsatro.reflection2.iMapErrorReport;

/***
 * This enumeration is used to indicate if the driver is allowed to enter a road or to take a turn.
 */
public final class iMapErrorReport$TiMapErrorReportTurnRestriction {

    /**
     * It is never allowed to take this turn
     */
    public static final short EiMapErrorReportTurnRestrictionNever = 0;

    /**
     * This turn is allowed
     */
    public static final short EiMapErrorReportTurnRestrictionAllowed = 1;

    /**
     * This turn is not allowed
     */
    public static final short EiMapErrorReportTurnRestrictionNotAllowed = 2;

}
