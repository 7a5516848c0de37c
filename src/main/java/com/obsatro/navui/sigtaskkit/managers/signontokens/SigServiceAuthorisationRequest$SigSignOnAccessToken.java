package com.obsatro.navui.sigtaskkit.managers.signontokens;

import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;

/**
 * Immutable holder for one sign-on token. The values are stored exactly as given, with no checks,
 * so any of them may be null.
 */
public final class SigServiceAuthorisationRequest$SigSignOnAccessToken implements SignOnTokensTask$SignOnAccessToken {

    private final String serviceName;
    private final String value;
    private final String providerId;

    /**
     * Constructs a new sign-on access token object.
     * 
     * @param serviceName
     *            The name of the service
     * @param value
     *            The value of the token
     * @param providerId
     *            The providerId associated with the access token
     */
    public SigServiceAuthorisationRequest$SigSignOnAccessToken(final String serviceName, final String value, final String providerId) {
        this.serviceName = serviceName;
        this.value = value;
        this.providerId = providerId;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

}
