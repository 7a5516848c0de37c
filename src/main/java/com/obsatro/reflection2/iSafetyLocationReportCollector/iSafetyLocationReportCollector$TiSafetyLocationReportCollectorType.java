/*
 * Codes for the Info type field, which FeedInfo sends as one byte; zero means other.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorType {
	public static final short EiSafetyLocationReportCollectorTypeOther = 0;
	public static final short EiSafetyLocationReportCollectorTypeTomTom = 1;
}
