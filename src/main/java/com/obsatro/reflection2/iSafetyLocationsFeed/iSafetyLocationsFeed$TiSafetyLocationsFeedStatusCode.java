package com.obsatro.reflection2.iSafetyLocationsFeed;

/** iSafetyLocationsFeed type def TiSafetyLocationsFeedStatusCode. */
public final class iSafetyLocationsFeed$TiSafetyLocationsFeedStatusCode
{
	///////////////////////////////////////////////////////////////////////////
	// possible value of enum TiSafetyLocationsFeedStatusCode                //
	///////////////////////////////////////////////////////////////////////////
	/** Error. */
	public static final short EiSafetyLocationsFeedStatusCodeError = 0;

	/** Ready. */
	public static final short EiSafetyLocationsFeedStatusCodeReady = 1;

	/** Busy. */
	public static final short EiSafetyLocationsFeedStatusCodeBusy = 2;

}
