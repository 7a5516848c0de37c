package com.obsatro.navui.mobileappkit.authenticator;

/**
 * The result of sign in or creating new account
 */
public enum Authenticator$AuthenticationResult {
    CANCELED,
    INVALID_CREDENTIALS,
    NO_DATA_CONNECTION,
    TOO_MANY_DEVICES,
    USERNAME_ALREADY_EXISTS,
    OTHER_ERROR,
    /**
     * Values are reported through finish, and CONNECTED ends a successful flow.
     */
    CONNECTED
}
