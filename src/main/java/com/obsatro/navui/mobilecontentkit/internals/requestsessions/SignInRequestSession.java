/*
 * Signs a user in with the credentials given at construction and maps failed response codes to
 * sign-in errors. The constructor rejects null credentials. execute passes the credentials and
 * this session to the single sign-on context's user access manager and hands the returned response
 * to the inherited handleResponse. toErrorType turns a response code into a SignInRequestError
 * value.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.requesterror.SignInRequestError;
import com.obsatro.navui.mobilecontentkit.internals.SingleSignOnRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseUtil;

public class SignInRequestSession extends BaseRequestSession {

    private final UserCredentials userCredentials;

    public SignInRequestSession(UserCredentials userCredentials) {
        super();
        Preconditions.checkNotNull(userCredentials, "User credentials cannot be null");
        this.userCredentials = userCredentials;
    }

    @Override
    public void execute() {
        // The cast throws ClassCastException if this session runs under any execution context that
        // is not a SingleSignOnRequestExecutionContext.
        handleResponse(((SingleSignOnRequestExecutionContext) getExecutionContext()).getUserAccessManager()
                .signIn(userCredentials, this));
    }

    @Override
    protected final Enum toErrorType(Response.Code responseCode) {
        // The code is first translated by ResponseUtil, then converted to the sign-in error enum.
        Optional<SignInRequestError> con = SignInRequestError.convertErrorCode(ResponseUtil.translate(responseCode));
        if (con.isPresent()) {
            return con.get();
        }
        // Codes with no matching sign-in error fall back to INTERNAL_ERROR, so a non-null enum
        // value is always returned.
        return SignInRequestError.INTERNAL_ERROR;
    }
}
