package com.obsatro.reflection2.iSafetyLocationsFeed;

/** iSafetyLocationsFeed interface definition. */
public interface iSafetyLocationsFeed
{
	/** Maximal length of short string. */
	public static final short KiSafetyLocationsFeedShortStringLength = 1024;

	/** Maximal number of interest areas. */
	public static final short KiSafetyLocationsFeedMaxInterestAreas = 1024;

	/** Maximum number of list of entries. See parameter safetyLocationsList in interface SafetyLocations. */
	public static final short KiSafetyLocationsFeedMaxListEntries = 1024;

	/** No error. See parameter detailedStatusCode in interface FeedStatus. */
	public static final byte KiSafetyLocationsFeedDetailedStatusCodeNoError = 0;

	/** Server error. See parameter detailedStatusCode in interface FeedStatus. */
	public static final byte KiSafetyLocationsFeedDetailedStatusCodeServerError = 1;

	/** Communication error. See parameter detailedStatusCode in interface FeedStatus. */
	public static final byte KiSafetyLocationsFeedDetailedStatusCodeCommunicationError = 2;

	/** Internal error. See parameter detailedStatusCode in interface FeedStatus. */
	public static final byte KiSafetyLocationsFeedDetailedStatusCodeInternalError = 3;

	/** Request error. See parameter detailedStatusCode in interface FeedStatus. */
	public static final byte KiSafetyLocationsFeedDetailedStatusCodeRequestError = 4;

	/** Offset for individual provider error codes. See parameter detailedStatusCode in interface FeedStatus. */
	public static final byte KiSafetyLocationsFeedDetailedStatusCodeProviderErrorBase = 100;

}
