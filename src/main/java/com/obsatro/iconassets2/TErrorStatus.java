package com.obsatro.iconassets2;

/**
 * Why an icon request failed. The native library passes the ordinal, so the order must not
 * change.
 */
public enum TErrorStatus {
    EErrorStatusNotConnected,
    EErrorStatusNotFound,
    EErrorStatusInternalError
}
