package com.obsatro.navui.contentkit.requesterror;

import com.google.common.base.Optional;

/**
 * The errors a request of this kind can end with. Each one stands for one {@link RequestError}.
 */
public enum VerifyLcmsSessionRequestError {
    NO_INTERNET_CONNECTION(RequestError.NO_INTERNET_CONNECTION),
    TOO_MANY_DEVICES(RequestError.TOO_MANY_DEVICES),
    INTERNAL_ERROR(RequestError.INTERNAL_ERROR);

    private final RequestError requestError;

    private VerifyLcmsSessionRequestError(final RequestError requestError) {
        this.requestError = requestError;
    }

    /**
     * Narrows a request error to this type.
     *
     * @param requestError the error to convert.
     * @return the matching value, or absent when this type has no value for the error.
     */
    public static Optional<VerifyLcmsSessionRequestError> convertErrorCode(final RequestError requestError) {
        for (final VerifyLcmsSessionRequestError error : values()) {
            if (error.requestError == requestError) {
                return Optional.of(error);
            }
        }
        return Optional.absent();
    }
}
