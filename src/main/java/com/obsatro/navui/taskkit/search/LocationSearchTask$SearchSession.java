package com.obsatro.navui.taskkit.search;

/**
 * Search session requested by a SearchQuery.
 */
public interface LocationSearchTask$SearchSession
{

    /**
     * Retrieves the current SearchQuery for this session
     * 
     * @return current SearchQuery for this session
     */
    LocationSearchTask$SearchQuery getSearchQuery();

    /**
     * Cancels all queries in this session.
     */
    void cancel();
}
