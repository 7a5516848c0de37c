package com.obsatro.navui.taskkit.route;

/**
 * The result of any executed operation.
 */
public enum ItineraryStorageTask$Result
{
    /** The operation is not valid. */
    INVALID_OPERATION,
    /** The operation was conducted. */
    DONE,
    /** The operation failed. */
    FAILURE,
}
