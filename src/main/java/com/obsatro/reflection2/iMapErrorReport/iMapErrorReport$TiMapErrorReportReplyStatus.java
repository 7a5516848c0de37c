package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type is used to indicate success or error information in return values
 */
public final class iMapErrorReport$TiMapErrorReportReplyStatus {

    /**
     * The call returned the expected result
     */
    public static final short EiMapErrorReportReplyStatusSuccess = 0;

    /**
     * The SelectXxx call was unable to find a suitable map element
     */
    public static final short EiMapErrorReportReplyStatusNoResult = 1;

    /**
     * Function called with parameters which are out-of-bounds or out of range
     */
    public static final short EiMapErrorReportReplyStatusBadParameters = 2;

    /**
     * The stub process has not been able to process the call due to a processing problem (like
     * internal errors)
     */
    public static final short EiMapErrorReportReplyStatusProcessingProblem = 3;

    /**
     * The client called a function on a selection or started a transaction on a function without
     * having first started a session
     */
    public static final short EiMapErrorReportReplyStatusNoSession = 4;

    /**
     * The user did not agree to share map errors
     */
    public static final short EiMapErrorReportReplyStatusNoConsent = 5;

}
