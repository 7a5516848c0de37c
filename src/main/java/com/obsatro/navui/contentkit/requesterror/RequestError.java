package com.obsatro.navui.contentkit.requesterror;

/**
 * Every error a content kit request can end with, before it is narrowed to the error type of the
 * request that was made. Each request error type converts from this one with its
 * {@code convertErrorCode} method.
 */
public enum RequestError {
    NOT_SIGNED_IN,
    NO_INTERNET_CONNECTION,
    INVALID_CREDENTIALS,
    TOO_MANY_DEVICES,
    LOCAL_TIME_INVALID,
    ACCOUNT_USERNAME_EXISTS,
    ACCOUNT_CREATION_FAILED,
    DEVICE_ACCOUNT_REQUIRED,
    USER_ACCOUNT_REQUIRED,
    PURCHASE_RECEIPT_SUBMISSION_ERROR,
    PURCHASE_RECEIPT_ALREADY_CONSUMED,
    API_DEPRECATED,
    INTERNAL_ERROR
}
