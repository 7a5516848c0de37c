/*
 * Receives the events of one search session: its creation with the session object, additional
 * information with a message and a related result, an error, and completion with the session id
 * and a result code. Each callback names the query it belongs to, so one listener can tell several
 * searches apart.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.SearchResult;

/**
 * Receives the state of a search session.
 */
public interface SearchManager$SearchManagerSessionStateListener {

    void onSearchCreated(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchSession session);

    /**
     * Completion identifies the session by its integer id, not by the session object handed over
     * at creation.
     */
    void onSearchComplete(LocationSearchTask$SearchQuery searchQuery, int searchSessionId,
            LocationSearchTask$SearchResultCode resultCode);

    /**
     * Besides the information value, this carries a message string and a SearchResult it relates
     * to.
     */
    void onSearchInformation(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchInformation information,
            String messageDetail, SearchResult context);

    void onSearchError(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchError searchError);
}
