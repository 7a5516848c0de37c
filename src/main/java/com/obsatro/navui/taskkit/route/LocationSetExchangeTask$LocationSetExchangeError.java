package com.obsatro.navui.taskkit.route;

/**
 * Errors that are possible while exchanging a location set.
 */
public enum LocationSetExchangeTask$LocationSetExchangeError {
    /**
     * No error occurred.
     */
    NO_ERROR,
    /**
     * An unknown error occurred.
     */
    EXCHANGE_ERROR_UNKNOWN,
    /**
     * Invalid file. Reported when nothing is imported, or when nothing is exported because of missing consent, an
     * invalid path, etc.
     */
    INVALID_FILE_ERROR,
    /**
     * Critical error. Reported when no more track files can be imported, or when the failure if export cannot
     * be excepted. For instance when running out of space.
     */
    CRITICAL_ERROR,
    /**
     * Not all files could be processed successfully.
     **/
    PARTIAL_SUCCESS
}
