/*
 * Adds location-search work to the base session: it registers with the control on start and leaves
 * it on release. It also counts and delivers SearchResult lists, and records the result code or
 * error before the final notification. release does its work only while the session is not yet
 * released, and passes the cleanup to doRelease, which subclasses extend. Completion and error
 * both set the state to COMPLETE before the listener is called.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.List;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

/**
 * A SearchManagerSession that deals with location search result types, as opposed to generic objects.
 */
abstract class SigLocationSearchManagerSession extends SigSearchLocationSessionBase
{
    /**
     * The last error passed to notifySearchError.
     */
    private volatile LocationSearchTask$SearchError error;
    private final LocationInfoManager locationInfoManager;

    SigLocationSearchManagerSession(final LocationSearchTask$SearchQuery query,
                                    final LocationInfoManager locationInfoManager,
                                    final SearchSessionControl control,
                                    final SearchManager$SearchManagerSessionListener2 outerListener)
    {
        super(query, control, outerListener);
        this.locationInfoManager = locationInfoManager;
    }

    @Override
    public void start()
    {
        // The session is handed to the control before the base start checks and changes the state.
        this.getControl().enqueueNewSession(this);
        super.start();
    }


    /**
     * Release unneeded resources.
     */
    @Override
    public void release()
    {
        // Guard so that repeated release or cancel calls do not run doRelease twice.
        if (!isReleased())
        {
            super.release();
            doRelease();
        }
    }

    /**
     * Release resources touched by this class.
     */
    public void doRelease()
    {
        getControl().removeSession(this);
    }

    protected final LocationInfoManager getLocationInfoManager()
    {
        return locationInfoManager;
    }

    protected final void addResults(final List<SearchResult> results, final SearchResult$ResultDisplayLocation location)
    {
        // The total grows even when delivery is skipped for a released session.
        this.resultCount += results.size();

        deliverResults(results, location);

        for (SearchResult result : results)
        {
            // Each result is released once the listener call has returned, whether or not it was
            // delivered.
            result.release();
        }
    }

    @Override
    public void notifySearchComplete()
    {
        // The state and result code are set first, so the listener receives SEARCH_COMPLETE
        // together with the final count.
        super.complete();
        this.resultCode = LocationSearchTask$SearchResultCode.SEARCH_COMPLETE;
        super.notifySearchComplete();
    }

    /**
     * Complete the search with an error (internal method)
     * @param error the search error
     */
    @Override
    public void notifySearchError(LocationSearchTask$SearchError error)
    {
        super.complete();
        this.error = error;
        super.notifySearchError(this.error);
    }

    @Override
    public void notifySearchInformation(LocationSearchTask$SearchInformation information,
                                        String description,
                                        SearchResult extensionResult)
    {
        super.notifySearchInformation(information, description, extensionResult);
    }

}
