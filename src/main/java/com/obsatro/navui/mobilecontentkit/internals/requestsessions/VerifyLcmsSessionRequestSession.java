/*
 * Verifies the LCMS session by asking the connector for it. Only the response code and error
 * information are passed to handleResponseCode; the LcmsSession object itself is not delivered.
 * toErrorType maps codes to the verify-session error enum.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.requesterror.VerifyLcmsSessionRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseUtil;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector.LcmsSession;

public class VerifyLcmsSessionRequestSession extends BaseRequestSession {

    @Override
    protected final Enum toErrorType(Response.Code code) {
        Optional<VerifyLcmsSessionRequestError> con = VerifyLcmsSessionRequestError.convertErrorCode(ResponseUtil.translate(code));
        if (con.isPresent()) {
            return con.get();
        }
        // Codes with no matching VerifyLcmsSessionRequestError fall back to INTERNAL_ERROR, so a
        // non-null enum value is always returned.
        return VerifyLcmsSessionRequestError.INTERNAL_ERROR;
    }

    @Override
    public void execute() {
        // The cast throws ClassCastException under any execution context that is not a
        // ContentRequestExecutionContext.
        Response<LcmsSession> lcmsSessionResponse = ((ContentRequestExecutionContext) getExecutionContext())
                .getSimplifiedLcmsConnector().getSession(this);
        handleResponseCode(lcmsSessionResponse.getCode(), lcmsSessionResponse.getErrorInformation());
    }
}
