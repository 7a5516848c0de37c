/*
 * Tagged union for a report body. reportKind holds a Kind code, and each subclass overrides only
 * the getter for its own kind, while the base versions throw ReflectionBadParameterException.
 * Instances come from the three static factories, because the constructors are private or
 * package-private; each factory builds the matching subclass, which passes its code to the
 * package-private constructor. Callers should switch on reportKind before calling a getter.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType {
	/**
	 * Fixed at construction; for example 2 means a confirmation, so only
	 * getEiSafetyLocationReportCollectorConfirmation returns without throwing.
	 */
	public final short reportKind;
	private iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType(short reportKind) {
		this.reportKind = reportKind;
	}
	// Package-private entry point used by the kind-specific subclasses; the byte argument is ignored
	iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType(short reportKind, byte ignored) {
		this(reportKind);
	}
	public static final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType EiSafetyLocationReportCollectorAddition(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd addition) {
		return new AdditionType(addition); 
	}
	public static final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType EiSafetyLocationReportCollectorConfirmation(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation confirmation) { 
		return new ConfirmationType(confirmation); 
	}
	public static final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType EiSafetyLocationReportCollectorDeletion(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation deletion) { 
		return new DeletionType(deletion); 
	}
	/**
	 * Base versions below throw for every instance except a subclass that overrides that getter.
	 */
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd getEiSafetyLocationReportCollectorAddition() throws ReflectionBadParameterException { 
		throw new ReflectionBadParameterException("This object does not contain this type"); 
	}
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation getEiSafetyLocationReportCollectorConfirmation() throws ReflectionBadParameterException { 
		throw new ReflectionBadParameterException("This object does not contain this type"); 
	}
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation getEiSafetyLocationReportCollectorDeletion() throws ReflectionBadParameterException { 
		throw new ReflectionBadParameterException("This object does not contain this type"); 
 	}
}
