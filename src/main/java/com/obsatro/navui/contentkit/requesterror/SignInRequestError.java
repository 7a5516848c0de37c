package com.obsatro.navui.contentkit.requesterror;

import com.google.common.base.Optional;

/**
 * The errors a request of this kind can end with. Each one stands for one {@link RequestError}.
 */
public enum SignInRequestError {
    NO_INTERNET_CONNECTION(RequestError.NO_INTERNET_CONNECTION),
    INVALID_CREDENTIALS(RequestError.INVALID_CREDENTIALS),
    INTERNAL_ERROR(RequestError.INTERNAL_ERROR);

    private final RequestError requestError;

    private SignInRequestError(final RequestError requestError) {
        this.requestError = requestError;
    }

    /**
     * Narrows a request error to this type.
     *
     * @param requestError the error to convert.
     * @return the matching value, or absent when this type has no value for the error.
     */
    public static Optional<SignInRequestError> convertErrorCode(final RequestError requestError) {
        for (final SignInRequestError error : values()) {
            if (error.requestError == requestError) {
                return Optional.of(error);
            }
        }
        return Optional.absent();
    }
}
