package com.obsatro.navui.sigtaskkit.managers.signontokens;

import com.obsatro.navui.sigtaskkit.managers.SignOnTokensManager$ServiceAuthorisationRequest;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;

/**
 * An implementation of the ServiceAuthorisationRequest interface, holding a service provider
 * and its optional sign-on token.
 */
public final class SigServiceAuthorisationRequest implements SignOnTokensManager$ServiceAuthorisationRequest {
    /** The identifier for this request. */
    private final short requestId;

    /** The name of the service provider. */
    private final String serviceProviderName;

    /** The sign-on access token, or null if none was supplied. */
    private final SignOnTokensTask$SignOnAccessToken signOnToken;


    /**
     * Creates an authorisation object
     * @param reqId The request ID
     * @param spName The unique service provider name
     * @param authControlName The value of the access token
     * @param accessToken The provider id associated with the access token
     */
    public SigServiceAuthorisationRequest(short reqId, String spName, String authControlName, String accessToken) {
        requestId = reqId;
        serviceProviderName = spName;
        // A token is built only when both authControlName and accessToken are non-null. If either
        // is missing, the request carries no token and getSignOnToken returns null.
        if ((authControlName == null) || (accessToken == null)) {
            signOnToken = null;
        } else {
            // The provider name is reused as the token's service name. authControlName becomes the
            // token value and accessToken its provider id.
            signOnToken = new SigServiceAuthorisationRequest$SigSignOnAccessToken(spName, authControlName, accessToken);
        }
    }

    public short getRequestId() {
        return requestId;
    }

    @Override
    public String getServiceProviderName() {
        return serviceProviderName;
    }

    @Override
    public SignOnTokensTask$SignOnAccessToken getSignOnToken() {
        return signOnToken;
    }
}
