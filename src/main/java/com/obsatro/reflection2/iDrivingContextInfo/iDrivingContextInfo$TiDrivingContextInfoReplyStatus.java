package com.obsatro.reflection2.iDrivingContextInfo;

/**
 * Short status codes for replies. Success is 0, and each other outcome, such as closed, bad
 * parameters, a processing problem or not available, has its own nonzero code.
 */
public final class iDrivingContextInfo$TiDrivingContextInfoReplyStatus {
	public static final short EiDrivingContextInfoReplyStatusSuccess = 0;
	public static final short EiDrivingContextInfoReplyStatusClosed = 1;
	public static final short EiDrivingContextInfoReplyStatusBadParameters = 2;
	public static final short EiDrivingContextInfoReplyStatusProcessingProblem = 3;
	public static final short EiDrivingContextInfoReplyStatusNotAvailable = 4;
}
