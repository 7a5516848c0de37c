/*
 * Holds the payload of an addition report: it passes the addition kind code to the base
 * constructor and overrides only the addition getter, so the confirmation and deletion getters
 * still throw.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

final class AdditionType extends iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType {
	private final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd addition;
	protected AdditionType(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd addition) {
		super(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorKind.EiSafetyLocationReportCollectorAddition, (byte) 0);
		this.addition = addition;
	}
	@Override public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd getEiSafetyLocationReportCollectorAddition() {
		return addition; 
	}
}
