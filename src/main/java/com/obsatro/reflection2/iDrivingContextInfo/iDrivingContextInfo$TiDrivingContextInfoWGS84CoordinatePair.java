/*
 * Immutable pair of int coordinates named in micro-degrees; for example, 52.5 degrees would be
 * 52500000, well within the int range for any latitude or longitude.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

public final class iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair {
	public final int latitudeMicroDegrees;
	public final int longitudeMicroDegrees;

	public iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair(int latitudeMicroDegrees, int longitudeMicroDegrees) {
		this.latitudeMicroDegrees = latitudeMicroDegrees;
		this.longitudeMicroDegrees = longitudeMicroDegrees;
	}
}
