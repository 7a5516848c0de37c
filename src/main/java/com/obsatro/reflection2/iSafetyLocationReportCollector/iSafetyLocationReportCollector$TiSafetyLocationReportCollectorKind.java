/*
 * Codes stored in reportKind and matched by the proxy against the selector byte that precedes each
 * report body.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorKind {
	public static final short EiSafetyLocationReportCollectorAddition = 0;
	public static final short EiSafetyLocationReportCollectorDeletion = 1;
	public static final short EiSafetyLocationReportCollectorConfirmation = 2;
}
