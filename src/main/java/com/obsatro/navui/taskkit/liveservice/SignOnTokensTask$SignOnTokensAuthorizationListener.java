package com.obsatro.navui.taskkit.liveservice;

/**
 * Listener for changes in SignOnTokens authorization state.
 *
 */
public interface SignOnTokensTask$SignOnTokensAuthorizationListener {
    /**
     * A request for authorisation.
     *
     * @param serviceName the name of the service we want to get authorised
     *
     * @param token the access token for the service
     *
     */
    void onAuthorizationRequest(String serviceName, SignOnTokensTask$SignOnAccessToken token);
}
