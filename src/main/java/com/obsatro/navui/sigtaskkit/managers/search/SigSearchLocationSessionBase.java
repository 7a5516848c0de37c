/*
 * Connects the base session lifecycle to the listener for location searches. start checks that the
 * session is new, tells the listener the session was created, and only then runs the subclass
 * doStart. Results reach the listener through deliverResults, and both the creation notice and
 * result delivery are skipped once the session is released.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.List;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

/**
 * Base class for the sig search sessions for location search requests.
 */
abstract class SigSearchLocationSessionBase extends SearchSessionBase
{

    SigSearchLocationSessionBase(final LocationSearchTask$SearchQuery query,
                                 final SearchSessionControl control,
                                 final SearchManager$SearchManagerSessionListener2 outerListener)
    {
        super(query, control, outerListener);
    }

    protected final void notifySearchCreated()
    {
        if (!isReleased())
        {
            getListener().onSearchCreated(this.query, this);
        }
    }

    protected final void deliverResults(final List<SearchResult> results, final SearchResult$ResultDisplayLocation location)
    {
        if (!isReleased())
        {
            LocationSearchTask$SearchQuery searchQuery = getSearchQuery();
            getListener().onNewResults(searchQuery, results, location);
        }
    }

    @Override
    public void start()
    {
        final SessionState oldState = this.getState();
        super.start();
        // Rejects any session that was not INITED before this call.
        if (!SessionState.INITED.equals(oldState))
        {
            throw new IllegalStateException("attempting to resume search session! " + this);
        }
        // onSearchCreated reaches the listener before doStart opens any query.
        notifySearchCreated();
        doStart();
    }


    /**
     * Subclass hook that opens the actual query; it is called at the end of start.
     */
    abstract void doStart();

}
