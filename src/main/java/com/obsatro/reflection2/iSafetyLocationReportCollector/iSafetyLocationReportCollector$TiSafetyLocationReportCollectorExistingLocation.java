/*
 * Identifies a known location for deletion or confirmation reports; the proxy reads id as an ASCII
 * string capped at 64, then the position.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation {
	public final String id;
	public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition position;
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation(String id, iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition position) {
		this.id = id;
		this.position = position;
	}
}
