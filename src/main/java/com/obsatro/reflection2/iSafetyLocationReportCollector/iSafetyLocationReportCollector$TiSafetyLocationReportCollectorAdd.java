/*
 * Immutable payload of an addition report; the proxy fills position first, then type via readUint8
 * and speed via readUint16, in that wire order.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd {
	public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition position;
	public final short type;
	public final int speed;
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition position, short type, int speed) {
		this.position = position;
		this.type = type;
		this.speed = speed;
	}
}
