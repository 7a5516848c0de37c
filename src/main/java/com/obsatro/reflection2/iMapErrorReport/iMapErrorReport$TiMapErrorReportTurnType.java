/*
 * Turn-type codes held in TiMapErrorReportTurnDescriptor.turnType: 0 is straight, 1 to 4 turn left
 * and 5 to 8 turn right, in 45-degree steps.
 */
package com.obsatro.reflection2.iMapErrorReport;

/***
 * Possible turn types
 */
public final class iMapErrorReport$TiMapErrorReportTurnType {

    public static final short EiMapErrorReportTurnTypeStraight = 0;

    public static final short EiMapErrorReportTurnTypeLeft45 = 1;

    public static final short EiMapErrorReportTurnTypeLeft90 = 2;

    public static final short EiMapErrorReportTurnTypeLeft135 = 3;

    public static final short EiMapErrorReportTurnTypeLeft180 = 4;

    /**
     * Each right code is the left code of the same angle plus 4, e.g. Right90 is Left90 plus 4: 2
     * + 4 = 6.
     */
    public static final short EiMapErrorReportTurnTypeRight45 = 5;

    public static final short EiMapErrorReportTurnTypeRight90 = 6;

    public static final short EiMapErrorReportTurnTypeRight135 = 7;

    public static final short EiMapErrorReportTurnTypeRight180 = 8;

}
