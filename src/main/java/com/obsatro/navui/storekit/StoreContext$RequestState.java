package com.obsatro.navui.storekit;

/**
 * State of the store request.
 */
public enum StoreContext$RequestState {
    /** No request in progress. */
    IDLE,
    /** Request is in progress. */
    IN_PROGRESS,
    /** Request successfully finished. */
    FINISHED_SUCCESS,
    /** Request successfully finished but no further receipts are available. */
    FINISHED_SUCCESS_WITHOUT_RECEIPTS,
    /** Request failed while retrieving receipts. */
    FINISHED_FAILED_WHILE_RETRIEVING_RECEIPTS,
    /** Request failed while processing receipts, see {@link StoreContext$RequestResult} for more information. */
    FINISHED_FAILED_WHILE_PROCESSING_RECEIPTS
}
