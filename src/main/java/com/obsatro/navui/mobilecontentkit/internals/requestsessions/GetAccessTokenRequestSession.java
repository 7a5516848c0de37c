/*
 * Asks the user access manager of a single-sign-on execution context for an access token and
 * passes the returned response to handleResponse, which delivers either the token or a converted
 * error. The optional last invalid token goes along with the request and is exposed through a
 * getter.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.requesterror.GetAccessTokenRequestError;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;
import com.obsatro.navui.mobilecontentkit.internals.SingleSignOnRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseUtil;

public class GetAccessTokenRequestSession extends BaseRequestSession<UamAccessToken, GetAccessTokenRequestError, SingleSignOnRequestExecutionContext>
{

    /**
     * Absent when no earlier token was rejected; never null, because the constructor checks it.
     */
    private final Optional<UamAccessToken> lastInvalidToken;

    @Override
    protected final GetAccessTokenRequestError toErrorType(Response.Code code)
    {
        // Codes with no GetAccessTokenRequestError mapping fall back to INTERNAL_ERROR.
        Optional<GetAccessTokenRequestError> genericError = GetAccessTokenRequestError.convertErrorCode(ResponseUtil.translate(code));
        return genericError.isPresent() ? genericError.get() : GetAccessTokenRequestError.INTERNAL_ERROR;
    }

    public GetAccessTokenRequestSession(Optional<UamAccessToken> lastInvalidToken)
    {
        Preconditions.checkNotNull(lastInvalidToken);
        this.lastInvalidToken = lastInvalidToken;
    }

    @Override
    public void execute()
    {
        // The whole response, including its result, goes to handleResponse, unlike sessions that
        // forward only the code.
        handleResponse(getExecutionContext().getUserAccessManager().getAccessToken(lastInvalidToken, this));
    }

    public Optional<UamAccessToken> getLastInvalidToken()
    {
        return lastInvalidToken;
    }
}
