/*
 * Reply status codes 0 to 3 held as short constants; Result sends its status as one unsigned byte
 * and never checks it against this list.
 */
package com.obsatro.reflection2.iSearchLogging;

/**
 * Reply
 * 
 * <p>Possible value holder class for enumeration TiSearchLoggingReplyStatus</p>
*/
public final class iSearchLogging$TiSearchLoggingReplyStatus {

    public static final short EiSearchLoggingReplyStatusSuccess = 0;
    public static final short EiSearchLoggingReplyStatusNoPrivacyConsent = 1;
    public static final short EiSearchLoggingReplyStatusBadParameters = 2;
    public static final short EiSearchLoggingReplyStatusProcessingProblem = 3;
}
