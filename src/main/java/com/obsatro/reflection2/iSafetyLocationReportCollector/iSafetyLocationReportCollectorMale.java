/*
 * Calls the opposite side sends toward this one; the proxy decodes them in __handleMessage and
 * delivers them to the bound implementation. Feed info and feed status requests carry only a
 * token, while a report submission carries a fully decoded report. The interface shares id 0xae
 * and its name with the Female interface.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iSafetyLocationReportCollectorMale extends iSafetyLocationReportCollector {

	public static final boolean __IS_FEMALE = false;
	public static final boolean __IS_MALE = true;
	public static final int __INTERFACE_ID = 0xae;// this is the interface id 
	public static final String __INTERFACE_NAME = "iSafetyLocationReportCollector";
	public void GetFeedInfo(int token)
		throws ReflectionChannelFailureException, 
			ReflectionMarshalFailureException;

	public void GetFeedStatus(int token)
		throws ReflectionChannelFailureException, 
			ReflectionMarshalFailureException;

	/**
	 * When the proxy calls this method, the report body has already been matched to a known kind.
	 */
	public void ReportSafetyLocations(int token, iSafetyLocationReportCollector$TiSafetyLocationReportCollectorReport report)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException;

}
