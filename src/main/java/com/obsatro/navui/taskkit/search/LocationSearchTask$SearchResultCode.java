/*
 * State of a finished search, passed to onSearchComplete with its result count.
 */
package com.obsatro.navui.taskkit.search;

public enum LocationSearchTask$SearchResultCode
{
    SEARCH_COMPLETE,
    NO_USEFUL_RESULTS,
    SEARCH_CANCELLED
}
