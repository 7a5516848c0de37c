package com.obsatro.navcloud.client;

/**
 * Exception thrown if a communication exception occurs when communicating with NavCloud.
 */
public class NavCloudCommunicationException extends NavCloudException {

    private static final long serialVersionUID = 1L;
    
    /**
     * Both codes use -1 for "not known".
     */
    private final int errorCode;
    private final int httpResponseCode;

    /**
     * Constructor.
     * 
     * @param m the detail message.
     */
    public NavCloudCommunicationException(String m) {
        this(m, -1, -1);
    }
    
    
    /**
     * The int argument becomes the HTTP response code, despite its name, and the error code stays
     * -1.
     */
    NavCloudCommunicationException(String m, int errorcode) {
        this(m, -1, errorcode);
    }
 
    /**
     * Constructor.
     *
     * @param m the detail message.
     * @param errorCode The error code passed with the response.
     * @param responseCode The related HTTP response code.
     */
    NavCloudCommunicationException(String m, int errorCode, int responseCode) {
        // For example, m "Unexpected conflict", responseCode 409 and errorCode 2104 give
        // "Unexpected conflict. ResponseCode = 409. ErrorCode = 2104".
        super(m + ". ResponseCode = " + responseCode + ". ErrorCode = " + errorCode);
        this.errorCode = errorCode;
        this.httpResponseCode = responseCode;
    }

    /**
     * Adds the cause to the given exception and returns it.
     * This can be used as following:
     * throw NavCloudCommunicationException.withCause(new NavCloudCommunicationException(errorMessage), errorCause);
     *
     * @param exception the exception to add the cause to
     * @param cause the cause
     * @param <T> the exception type
     * @return the given exception
     */
    public static <T extends Throwable> T withCause(final T exception, final Throwable cause) {
        // initCause throws IllegalStateException if a cause was already set. It throws
        // IllegalArgumentException if the cause is the exception itself.
        exception.initCause(cause);
        return exception;
    }

    /**
     * Returns the error code passed with the response.
     *
     * @return the error code, or <code>-1</code> if not known.
     */
    public int getErrorCode() {
        return errorCode;
    }
    
    /**
     * Returns the HTTP response code passed with the response.
     *
     * @return the HTTP response code, or <code>-1</code> if not known.
     */
    public int getHttpResponseCode() {
        return httpResponseCode;
    }
}
