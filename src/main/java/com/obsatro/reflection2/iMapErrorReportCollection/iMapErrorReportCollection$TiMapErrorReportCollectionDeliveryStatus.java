/*
 * Named short codes for a delivery outcome: 0 means accepted and 1 means rejected.
 */
package com.obsatro.reflection2.iMapErrorReportCollection;

public final class iMapErrorReportCollection$TiMapErrorReportCollectionDeliveryStatus
{
    public static final short EiMapErrorReportCollectionDeliveryStatusAccepted = 0;
    public static final short EiMapErrorReportCollectionDeliveryStatusRejected = 1;
}
