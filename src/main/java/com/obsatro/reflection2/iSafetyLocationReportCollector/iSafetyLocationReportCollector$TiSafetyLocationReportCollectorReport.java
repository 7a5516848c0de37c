/*
 * One incoming safety location report as built by the proxy's function 3. The identifier and date
 * come from 32-bit reads held in longs, the reporter is UTF-8 capped at 512, and the two vendors
 * are read back to back, application first.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public final class iSafetyLocationReportCollector$TiSafetyLocationReportCollectorReport {
	public final long reportId;
	public final long reportedDate;
	public final String reporter;
	public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor application;
	public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor map;
	/**
	 * Never null when built by the proxy, which throws on an unmatched kind selector before
	 * constructing the report.
	 */
	public final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType report;
	public iSafetyLocationReportCollector$TiSafetyLocationReportCollectorReport(long reportId, long reportedDate, String reporter, iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor application, iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor map, iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType report) {
		this.reportId = reportId;
		this.reportedDate = reportedDate;
		this.reporter = reporter;
		this.application = application;
		this.map = map;
		this.report = report;
	}
}
