/*
 * A point in micro-degrees, so 52.5 degrees latitude is stored as 52500000; signed 32-bit ints
 * cover the full range of plus or minus 180000000.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorWGS84CoordinatePair {
	public final int latitudeMicroDegrees;
	public final int longitudeMicroDegrees;
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorWGS84CoordinatePair(int latitudeMicroDegrees, int longitudeMicroDegrees) {
		this.latitudeMicroDegrees = latitudeMicroDegrees;
		this.longitudeMicroDegrees = longitudeMicroDegrees;
	}
}
