/*
 * Unchecked exception carrying an explanation, an error code and an HTTP response code. It is
 * serializable, so it can travel as an Intent extra. The shorter constructors use -1 for any code
 * not supplied.
 */
package com.obsatro.navcloud.connector.api;

/**
 * This exception can be sent as a broadcast from the connector service
 */
public class NavCloudConnectorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    private final int httpResponseCode;

    public NavCloudConnectorException(String explanation, int errorCode, int httpResponseCode) {
        super(explanation);
        this.errorCode = errorCode;
        this.httpResponseCode = httpResponseCode;
    }

    public NavCloudConnectorException(String explanation) {
        this(explanation, -1, -1);
    }

    NavCloudConnectorException(String explanation, int httpResponseCode) {
        this(explanation, -1, httpResponseCode);
    }

    /**
     * Returns the same instance typed as T, so a caller can write throw withCause(new Sub(...), e)
     * and keep the subtype. Throwable.initCause throws IllegalStateException if a cause is already
     * set.
     */
    public static <T extends NavCloudConnectorException> T withCause(T exception, Throwable cause) {
        exception.initCause(cause);
        return exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }
}
