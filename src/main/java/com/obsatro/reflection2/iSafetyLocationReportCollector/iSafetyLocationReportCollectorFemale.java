/*
 * Calls that one side of the link makes toward the other: feed info, feed status and per-report
 * delivery status, each tagged with a 16-bit token. The proxy sends these as function ids 2, 6 and
 * 4 under interface id 0xae, paired with the Male calls 1, 5 and 3.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iSafetyLocationReportCollectorFemale extends iSafetyLocationReportCollector {

	public static final boolean __IS_FEMALE = true;
	public static final boolean __IS_MALE = false;
	public static final int __INTERFACE_ID = 0xae;// this is the interface id 
	public static final String __INTERFACE_NAME = "iSafetyLocationReportCollector";
	/**
	 * info must not be null; the proxy throws ReflectionBadParameterException and posts nothing in
	 * that case.
	 */
	public void FeedInfo(int token, iSafetyLocationReportCollector$TiSafetyLocationReportCollectorInfo info)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException;

	public void FeedStatus(int token, short feedStatus)
		throws ReflectionChannelFailureException, 
			ReflectionMarshalFailureException;

	/**
	 * deliveryStatus takes a DeliveryStatus code.
	 */
	public void ReportedSafetyLocationsStatus(int token, long reportIdentifier, short deliveryStatus)
		throws ReflectionChannelFailureException, 
			ReflectionMarshalFailureException;

	
}
