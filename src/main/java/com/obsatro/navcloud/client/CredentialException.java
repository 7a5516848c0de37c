package com.obsatro.navcloud.client;

/**
 * The identity provider refused the credentials or the refresh token.
 */
public class CredentialException extends Exception {
    private static final long serialVersionUID = 1L;

    public CredentialException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
