/*
 * Codes for the deliveryStatus argument of ReportedSafetyLocationsStatus, which the proxy writes
 * as one byte; zero means the reports were accepted.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDeliveryStatus {
	public static final short EiSafetyLocationReportCollectorDeliveryStatus_ReportsAccepted = 0;
	public static final short EiSafetyLocationReportCollectorDeliveryStatus_ReportsDelivered = 1;
	public static final short EiSafetyLocationReportCollectorDeliveryStatus_BadReportFormat = 2;
	public static final short EiSafetyLocationReportCollectorDeliveryStatus_FailedToDeliver = 3;
}
