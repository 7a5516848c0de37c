/*
 * Holds one immutable call response: a required code, an optional result, and error information
 * that is never null. The static factories build OK responses with or without a result, and error
 * responses whose result is always null.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.base.Optional;

/**
 * Default {@link Response} implementation.
 *
 * @param <T> the type of the result.
 */
public class ResponseImpl<T> implements Response<T> {

    private final Code code;

    private final T result;

    private final Optional<ErrorInformation> errorInformation;

    public ResponseImpl(final Code code) {
        this(code, null, null);
    }

    public ResponseImpl(final Code code, final T result) {
        this(code, result, null);
    }

    /**
     * @param errorInformation may be null, which means absent.
     */
    public ResponseImpl(final Code code, final T result, final Optional<ErrorInformation> errorInformation) {
        // A null code is refused, so getCode and isOk never meet null. The result, by contrast,
        // may be null even for OK.
        if (code == null) {
            throw new IllegalArgumentException("Code cannot be null");
        }
        this.code = code;
        this.result = result;
        // Turning null into absent means getErrorInformation never returns null, so callers can
        // call isPresent directly.
        this.errorInformation = errorInformation == null ? Optional.<ErrorInformation>absent() : errorInformation;
    }

    public static <T> Response<T> generateOkResponse(final T result) {
        return new ResponseImpl<T>(Code.OK, result);
    }

    public static <T> Response<T> generateOkResponse() {
        return new ResponseImpl<T>(Code.OK);
    }

    public static <T> Response<T> generateErrorResponse(final Code code) {
        return new ResponseImpl<T>(code);
    }

    public static <T> Response<T> generateErrorResponse(final Code code, final Optional<ErrorInformation> errorInformation) {
        return new ResponseImpl<T>(code, null, errorInformation);
    }

    @Override
    public boolean isOk() {
        return code == Code.OK;
    }

    @Override
    public Code getCode() {
        return code;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public Optional<ErrorInformation> getErrorInformation() {
        return errorInformation;
    }

    @Override
    public String toString() {
        // The result is left out of the text, so a large result or its own text never shows here.
        return "ResponseImpl [code=" + code + ", errorInformation=" + errorInformation + "]";
    }
}
