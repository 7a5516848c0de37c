package com.obsatro.navui.taskkit.search;

/**
 * Passed to SearchEventCallback.onSearchError. SEARCH_CANCELLED mirrors the result code of the
 * same name.
 */
public enum LocationSearchTask$SearchError
{
    /** Search string was too short */
    SEARCH_TERM_TOO_SHORT,
    /** No onboard data is available, probably because no full maps have been installed. */
    NO_SEARCH_DATA_AVAILABLE,
    /** An internal error occurred in the map structure. */
    INTERNAL_SEARCH_ERROR,
    /** Search string was too long */
    SEARCH_TERM_TOO_LONG,
    /** The session was cancelled */
    SEARCH_CANCELLED
}
