/*
 * Reply status codes as distinct short constants: Success is 0, and EndOfResults, BadParameters
 * and ProcessingProblem follow as 1, 2 and 3.
 */
package com.obsatro.reflection2.iLocationSync;

/** The possible reply status values. */
public final class iLocationSync$TiLocationSyncReplyStatus {

    public static final short EiLocationSyncReplyStatusSuccess = 0x0000;
    public static final short EiLocationSyncReplyStatusEndOfResults = 0x0001;
    public static final short EiLocationSyncReplyStatusBadParameters = 0x0002;
    public static final short EiLocationSyncReplyStatusProcessingProblem = 0x0003;

}
