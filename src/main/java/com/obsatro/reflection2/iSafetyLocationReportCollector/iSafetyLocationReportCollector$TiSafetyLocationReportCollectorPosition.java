/*
 * A location as a raw OpenLR byte sequence plus a geometry; the proxy rejects sequences longer
 * than 512 and stores each byte widened to a short.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition {
	public final short[] openLR;
	public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorGeometry geometry;
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition(short[] openLR, iSafetyLocationReportCollector$TiSafetyLocationReportCollectorGeometry geometry) {
		this.openLR = openLR;
		this.geometry = geometry;
	}
}
