package com.obsatro.navui.storekit;

/**
 * Result if a request is finished.
 * 
 *
 */
public enum StoreContext$RequestResult {
    /** All went fine. */
    SUCCESS,
    /** Purchase failed because the user has by intent cancelled the process. */
    USER_CANCELLED,
    /** Purchase failed because store service is unavailable. */
    SERVICE_UNAVAILABLE,
    /** Purchase failed because billing service is unavailable or cannot connect. */
    BILLING_UNAVAILABLE,
    /** Purchase failed the item is unavailable for purchase. */
    ITEM_UNAVAILABLE,
    /** Purchase failed because of a developer error. */
    DEVELOPER_ERROR,
    /** Purchase failed because of a repeated request. */
    ERROR_BUSY,
    /** Purchase failed because of no internet connection. */
    NO_INTERNET_CONNECTION,
    /** Purchase failed because of an internal error. */
    INTERNAL_ERROR,
    /** Purchase failed because of an error. */
    ERROR,
    /** Purchase failed because the item is already owned. */
    ITEM_ALREADY_OWNED,
    /** Consume failed because the item is not owned. */
    ITEM_NOT_OWNED,
    /** Checking supported failed because this service is not supported. */
    PURCHASE_NOT_SUPPORTED
}
