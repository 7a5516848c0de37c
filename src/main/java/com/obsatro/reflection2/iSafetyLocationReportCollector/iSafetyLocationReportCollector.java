/*
 * Size limits shared by both directions of the interface; the proxy passes them to its string
 * reads and writes, and checks OpenLR length against 512.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

public interface iSafetyLocationReportCollector {
	
	public static final byte    KiSafetyLocationReportCollectorLocationIdMaxSize = 64;
	public static final short   KiSafetyLocationReportCollectorMaxOpenLRLength = 512;
	public static final short   KiSafetyLocationReportCollectorNameLength = 512;
	public static final short   KiSafetyLocationReportCollectorTextFieldLength = 512;
	
}
