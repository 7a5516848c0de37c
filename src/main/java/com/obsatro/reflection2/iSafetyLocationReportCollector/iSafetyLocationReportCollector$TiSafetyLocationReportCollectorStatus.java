/*
 * Codes for the feedStatus argument of FeedStatus, sent as one byte; zero is unknown and 3 is
 * ready.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorStatus {
	public static final short EiSafetyLocationReportCollectorStatusUnknown = 0;
	public static final short EiSafetyLocationReportCollectorStatusDisconnected = 1;
	public static final short EiSafetyLocationReportCollectorStatusError = 2;
	public static final short EiSafetyLocationReportCollectorStatusReady = 3;
}
