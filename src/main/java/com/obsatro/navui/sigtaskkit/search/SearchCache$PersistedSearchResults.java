package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * This class saves information about previous search results so they can be retrieved at a later time.
 */
final class SearchCache$PersistedSearchResults {
    
    /** The persistence ID to retrieve the adapter from the SearchManager. */
    final String persistenceId;

    /** The list of result types which were stored for the given ID. */
    final List<Class<? extends SearchResult>> resultClasses = new ArrayList<Class<? extends SearchResult>>(1);

    /**
     * Starts with the first result class. SearchCache appends further classes persisted under the
     * same ID.
     */
    SearchCache$PersistedSearchResults(final String persistenceId, final Class<? extends SearchResult> resultClass) {
        this.persistenceId = persistenceId;
        resultClasses.add(resultClass);
    }
}
