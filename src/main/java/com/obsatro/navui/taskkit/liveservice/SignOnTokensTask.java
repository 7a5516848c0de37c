package com.obsatro.navui.taskkit.liveservice;

import com.obsatro.navui.taskkit.Task;

/**
 * SignOnTokensTask makes it possible to perform Single Sign On using tokens.
 */
public interface SignOnTokensTask extends Task {

    /**
     * Sets an authorization listener.
     *
     * @param listener the listener to set.
     */
    void setSignOnTokensAuthorizationListener(SignOnTokensTask$SignOnTokensAuthorizationListener listener);

    /**
     * Removes an authorization listener.
     *
     * @param listener the listener to remove.
     */
    void removeSignOnTokensAuthorizationListener(SignOnTokensTask$SignOnTokensAuthorizationListener listener);

    /**
     * Gives authorization for a service.
     *
     * @param serviceName the name of the service of which permission is given.
     *
     * @param token the access token for the service
     *
     * @param error the error of the authorization
     *
     */
    void authorize(String serviceName, SignOnTokensTask$SignOnAccessToken token, SignOnTokensTask$SignOnTokensError error);

    /**
     * Revoke authorization for a service
     *
     * @param serviceName the name of the service of which permission is revoked.
     *
     * @param token the access token for the service
     *
     */
    void revokeAuthorization(String serviceName, SignOnTokensTask$SignOnAccessToken token);

}
