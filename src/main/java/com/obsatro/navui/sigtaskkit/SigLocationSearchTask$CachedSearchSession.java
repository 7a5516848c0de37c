package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;

/**
 * This session does not actually do anything, it does not call back from the session
 * method to cancel or provide the query.
 */
final class SigLocationSearchTask$CachedSearchSession implements LocationSearchTask$SearchSession {

    private final LocationSearchTask$SearchQuery searchQuery;

    SigLocationSearchTask$CachedSearchSession(final LocationSearchTask$SearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }

    @Override
    public final LocationSearchTask$SearchQuery getSearchQuery() {
        return this.searchQuery;
    }

    /**
     * Nothing to cancel: a cached result is delivered by one posted runnable that this session
     * holds no handle to.
     */
    @Override
    public final void cancel() {
    }
}
