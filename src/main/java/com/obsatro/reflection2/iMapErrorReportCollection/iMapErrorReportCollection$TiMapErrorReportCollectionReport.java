/*
 * Immutable pair of an application ID and a payload, carried as two UTF-8 strings with limits of
 * 1024 and 32768 in that order.
 */
package com.obsatro.reflection2.iMapErrorReportCollection;

public final class iMapErrorReportCollection$TiMapErrorReportCollectionReport
{
    public iMapErrorReportCollection$TiMapErrorReportCollectionReport(final String appID, final String payload)
    {
        this.appID = appID;
        this.payload = payload;
    }

    public final String appID;
    public final String payload;
}
