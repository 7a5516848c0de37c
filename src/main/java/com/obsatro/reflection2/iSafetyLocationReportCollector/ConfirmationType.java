/*
 * Wraps an existing location as a confirmation report: the base constructor records the
 * confirmation kind code (2) and only the confirmation getter is overridden, so asking this object
 * for an addition or deletion throws ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

final class ConfirmationType extends iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType {
	private final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation existingLocation;
	protected ConfirmationType(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation existingLocation) {
		super(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorKind.EiSafetyLocationReportCollectorConfirmation, (byte) 0);
		this.existingLocation = existingLocation;
	}
	@Override public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation getEiSafetyLocationReportCollectorConfirmation() { 
		return existingLocation; 
	}
}
