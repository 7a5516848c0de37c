package com.obsatro.navui.taskkit.search;

/**
 * According to search type define the logging session
 */
public enum SearchLoggingTask$SearchType
{
    /**
     * Passed to logFailedSearch to tag the kind of search that failed.
     */
    ONBOARD,
    FTS,
    ONLINE
}
