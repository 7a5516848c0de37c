package com.obsatro.reflection2.iSafetyLocationsFeed;

/** iSafetyLocationsFeed type def TiSafetyLocationsFeedMessageType. */
public final class iSafetyLocationsFeed$TiSafetyLocationsFeedMessageType
{
	///////////////////////////////////////////////////////////////////////////
	// possible value of enum TiSafetyLocationsFeedMessageType               //
	///////////////////////////////////////////////////////////////////////////
	/** Part of the data. */
	public static final short EiSafetyLocationsFeedMessageTypePartialData = 0;

	/** Data are complete. */
	public static final short EiSafetyLocationsFeedMessageTypeCompleteData = 1;

	/** Data are complete and all previous data must be cleared. */
	public static final short EiSafetyLocationsFeedMessageTypeCompleteDataAndClear = 2;

}
