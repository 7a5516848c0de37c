/*
 * Identifies an application or map source; readVendor fills company, name and version in that
 * order, each as UTF-8 capped at 512.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor {
	public final String company;
	public final String name;
	public final String version;
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor(String company, String name, String version) {
		this.company = company;
		this.name = name;
		this.version = version;
	}
}
