package com.obsatro.navcloud.connector.api;

public class TomTomOAuthProviderException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int httpResponseCode;

    /**
     * Creates an <code>TomTomOAuthProviderException</code> with the specified detailed message and sets generic HTTP
     * response code.
     *
     * @param message
     *            detailed message
     */
    public TomTomOAuthProviderException(final String message) {
        // -1 stands for "no HTTP response code known".
        this(message, -1);
    }

    /**
     * Creates an <code>TomTomOAuthProviderException</code> with the specified detailed message and sets the HTTP
     * response code.
     *
     * @param message
     *            detailed message
     * @param httpResponseCode
     *            HTTP response code
     */
    public TomTomOAuthProviderException(final String message, final int httpResponseCode) {
        super(message);
        this.httpResponseCode = httpResponseCode;
    }

    /**
     * Returns the same instance, typed as T, so callers can throw it in one expression. initCause
     * works only once per throwable, so a second call on the same instance throws
     * IllegalStateException.
     */
    public static <T extends TomTomOAuthProviderException> T withCause(final T exception, final Throwable cause) {
        exception.initCause(cause);
        return exception;
    }

    /**
     * @return HTTP response code
     */
    public int getHttpResponseCode() {
        return httpResponseCode;
    }

}
