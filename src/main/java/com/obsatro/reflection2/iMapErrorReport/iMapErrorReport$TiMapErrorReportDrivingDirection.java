/*
 * Short codes held in TiMapErrorReportDrivingDirectionDetails.currentDirection and passed as the
 * drivingDirection argument of ReportDrivingDirectionError; the four values run from 0 to 3.
 */
package com.obsatro.reflection2.iMapErrorReport;

/***
 * Driving directions defined for TiMapErrorReportDrivingDirectionDetails.currentDirection
 */
public final class iMapErrorReport$TiMapErrorReportDrivingDirection {

    public static final short EiMapErrorReportDrivingDirectionBlocked = 0;

    public static final short EiMapErrorReportDrivingDirectionTwoWay = 1;

    public static final short EiMapErrorReportDrivingDirectionOneWayTo = 2;

    public static final short EiMapErrorReportDrivingDirectionOneWayBack = 3;

}
