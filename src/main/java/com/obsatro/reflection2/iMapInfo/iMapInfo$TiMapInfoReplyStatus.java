package com.obsatro.reflection2.iMapInfo;

/**
 * Map information reply status
 * 
 */
public final class iMapInfo$TiMapInfoReplyStatus
{
	/** Success */
	public static final short EiMapInfoReplyStatusSuccess = 0x00;

	/** Success - no more result rows for the current query. */
	public static final short EiMapInfoReplyStatusEndOfResults = 0x01;

	/** One or more of the query parameters was bad */
	public static final short EiMapInfoReplyStatusBadParameters = 0x02;

	/** Search criteria were good but unexpected problem processing request */
	public static final short EiMapInfoReplyStatusProcessingProblem = 0x03;

	/** Service level is unavailable. */
	public static final short EiMapInfoReplyStatusServiceUnavailable = 0x04;
};
