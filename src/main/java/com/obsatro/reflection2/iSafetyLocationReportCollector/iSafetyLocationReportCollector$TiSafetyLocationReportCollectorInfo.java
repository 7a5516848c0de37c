/*
 * Feed description sent by FeedInfo, which writes type as one byte, cost and quality as 32-bit
 * values, and name as UTF-8 capped at 512.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorInfo {
	public final short type;
	public final long cost;
	public final long quality;
	public final String name;
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorInfo(short type, long cost, long quality, String name) {
		this.type = type;
		this.cost = cost;
		this.quality = quality;
		this.name = name;
	}
}
