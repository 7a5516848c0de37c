package com.obsatro.reflection2.iRouteInfo;

/**
 * Reply codes run 0 to 5. Success is 0, and EndOfResults marks the last reply message.
 */
public final class iRouteInfo$TiRouteInfoReplyStatus {
	/** This was the last reply message */
	public static final short EiRouteInfoReplyStatusEndOfResults = 1;
	/** Bad Request parameters */
	public static final short EiRouteInfoReplyStatusBadParameters = 3;
	public static final short EiRouteInfoReplyStatusClosed = 2;
	/** No route could be calculated */
	public static final short EiRouteInfoReplyStatusNoRoute = 4;
	/** Out of resources */
	public static final short EiRouteInfoReplyStatusOutOfResources = 5;
	/** Success */
	public static final short EiRouteInfoReplyStatusSuccess = 0;
}
