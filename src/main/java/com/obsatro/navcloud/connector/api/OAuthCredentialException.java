/*
 * Checked exception carrying an explanation and optional cause, which callers must catch or
 * declare.
 */
package com.obsatro.navcloud.connector.api;

public class OAuthCredentialException extends Exception {
    private static final long serialVersionUID = 1L;

    public OAuthCredentialException(String explanation) {
        super(explanation);
    }

    public OAuthCredentialException(String explanation, Throwable cause) {
        super(explanation, cause);
    }

}
