/*
 * Reply status codes from 0x0000 to 0x0004; unlike the tag classes, numbering starts at zero, with
 * success as 0x0000.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoReplyStatus {
    public static final short EiLocationInfoReplyStatusSuccess = 0x0000;
    public static final short EiLocationInfoReplyStatusEndOfResults = 0x0001;
    public static final short EiLocationInfoReplyStatusClosed = 0x0002;
    public static final short EiLocationInfoReplyStatusBadParameters = 0x0003;
    public static final short EiLocationInfoReplyStatusProcessingProblem = 0x0004;
}
