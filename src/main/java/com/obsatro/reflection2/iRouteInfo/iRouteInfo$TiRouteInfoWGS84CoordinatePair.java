/*
 * Stores a latitude and a longitude as ints, in that argument order, each fixed at construction
 * with no range check.
 */
package com.obsatro.reflection2.iRouteInfo;

public final class iRouteInfo$TiRouteInfoWGS84CoordinatePair {
	public iRouteInfo$TiRouteInfoWGS84CoordinatePair(
			int latitudeMicroDegrees_, int longitudeMicroDegrees_) {
		latitudeMicroDegrees = latitudeMicroDegrees_;
		longitudeMicroDegrees = longitudeMicroDegrees_;
	}

	public final int latitudeMicroDegrees;
	public final int longitudeMicroDegrees;
}
