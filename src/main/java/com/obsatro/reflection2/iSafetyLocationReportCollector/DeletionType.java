/*
 * Wraps an existing location as a deletion report: the base constructor records the deletion kind
 * code (1) and only the deletion getter is overridden, so asking this object for an addition or
 * confirmation throws ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

final class DeletionType extends iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType {
	private final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation existingLocation;
	protected DeletionType(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation existingLocation) {
		super(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorKind.EiSafetyLocationReportCollectorDeletion, (byte) 0);
		this.existingLocation = existingLocation;
	}
	@Override public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation getEiSafetyLocationReportCollectorDeletion() { 
		return existingLocation; 
	}
}
