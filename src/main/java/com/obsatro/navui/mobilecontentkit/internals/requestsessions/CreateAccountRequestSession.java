package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.requesterror.CreateAccountRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseUtil;

/**
 * Sends an account-creation request with the given credentials, country code and opt-in flag
 * through the execution context's simplified LCMS connector, then reports the outcome. The
 * returned response's code and error information go to handleResponseCode, and the base class
 * delivers either a result or an error built by toErrorType.
 */
public class CreateAccountRequestSession extends BaseRequestSession<Void, CreateAccountRequestError, ContentRequestExecutionContext>
{

    private final UserCredentials credentials;
    private final String countryCode;
    private final boolean optIn;

    /**
     * @param credentials
     *            for user.
     * @param countryCode
     *            for user.
     * @param optIn
     *            if user wants messages.
     */
    public CreateAccountRequestSession(UserCredentials credentials, String countryCode, boolean optIn)
    {
        // Both checks throw NullPointerException with the given message; optIn is a primitive and
        // needs no check.
        Preconditions.checkNotNull(credentials, "User credentials cannot be null");
        Preconditions.checkNotNull(countryCode, "Country code cannot be null");
        this.credentials = credentials;
        this.countryCode = countryCode;
        this.optIn = optIn;
    }

    @Override
    public void execute()
    {
        Response<Void> response = getExecutionContext().getSimplifiedLcmsConnector().createAccount(this, credentials, countryCode, optIn);

        // Only the code and error information are forwarded; handleResponseCode rebuilds a
        // response with a null result from them.
        handleResponseCode(response.getCode(), response.getErrorInformation());
    }

    @Override
    protected final CreateAccountRequestError toErrorType(Response.Code code)
    {
        // ResponseUtil translates the code first, and the translated value is then mapped to this
        // session's enum; a code with no mapping becomes INTERNAL_ERROR.
        Optional<CreateAccountRequestError> debugErrorType = CreateAccountRequestError.convertErrorCode(ResponseUtil.translate(code));
        return debugErrorType.isPresent() ? debugErrorType.get() : CreateAccountRequestError.INTERNAL_ERROR;
    }
}
