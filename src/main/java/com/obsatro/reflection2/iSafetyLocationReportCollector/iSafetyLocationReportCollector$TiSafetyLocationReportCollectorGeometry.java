/*
 * Pairs a bearing with a WGS84 point; the proxy reads the bearing with readUint16, immediately
 * followed by latitude and longitude as 32-bit ints.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorGeometry {
	public final int bearing;
	public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorWGS84CoordinatePair location;
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorGeometry(int bearing, iSafetyLocationReportCollector$TiSafetyLocationReportCollectorWGS84CoordinatePair location) {
		this.bearing = bearing;
		this.location = location;
	}
}
