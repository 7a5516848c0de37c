package com.obsatro.navui.mobileappkit.authenticator;

/**
 * The listener that listens for authentication results.
 */
public interface Authenticator$AuthenticationResultListener {
    /**
     * Report a result from the authenticator.
     * @param authenticationResult The result of authentication attempt.
     */
    void onAuthenticationResult(Authenticator$AuthenticationResult authenticationResult);
}
