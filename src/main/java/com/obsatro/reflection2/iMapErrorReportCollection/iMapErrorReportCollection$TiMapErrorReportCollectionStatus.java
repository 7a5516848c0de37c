/*
 * Named short codes for a readiness state: 0 is not ready, 1 is ready and 2 is error.
 */
package com.obsatro.reflection2.iMapErrorReportCollection;

public final class iMapErrorReportCollection$TiMapErrorReportCollectionStatus
{
    public static final short EiMapErrorReportCollectionStatusNotReady = 0;
    public static final short EiMapErrorReportCollectionStatusReady = 1;
    public static final short EiMapErrorReportCollectionStatusError = 2;
}
