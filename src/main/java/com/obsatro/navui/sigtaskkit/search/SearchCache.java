package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.managers.SearchManager;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapterBundle;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class caches the results from the previous search to allow the views to retrieve them later.
 */
public final class SearchCache {

    /** The SearchManager which is used to persist and retrieve search results. */
    final SearchManager searchManager;

    /** The SystemAdaptation class which will be used to schedule the expiration of the cache. */
    private final TaskContext$SystemAdaptation systemAdaptation;

    /**
     * The locked state of the cache. When the cache is locked, it will not be cleared nor altered.
     */
    private boolean locked;

    /** The map containing all previous search results and their persisted adapters. */
    private final SearchCache$SearchResultMap resultMap;

    /** The Runnable for the cache expiration. */
    private final Runnable clearTask = new Runnable() {
        // On expiry this calls clearCache, which reschedules itself while the cache is locked.
        @Override
        public void run() {
            clearCache();
        }
    };

    /**
     * Constructs a cache for search results.
     * @param searchManager The search manager class which is used to persist the search adapters.
     * @param systemAdaptation The SystemAdaptation class which will be used to schedule the expiration of the
     *            cache.
     * @param maxEntries The result count at which the cache starts dropping its eldest entries.
     */
    public SearchCache(final SearchManager searchManager, final TaskContext$SystemAdaptation systemAdaptation, final int maxEntries) {
        this.searchManager = searchManager;
        this.systemAdaptation = systemAdaptation;
        this.resultMap = new SearchCache$SearchResultMap(this, maxEntries);
    }

    /**
     * Clears the cache and its persisted adapters. When the cache is locked, the clearing is postponed.
     */
    public final void clearCache() {
        if (Log.verboseEnabled) {
            new StringBuilder("Clearing search cache. Cache contains ").append(resultMap.resultCount).append(" results.");
        }
        // A locked cache is not cleared now. The clear is pushed back by another full delay and
        // retried.
        if (locked) {
            scheduleClear();
        } else {
            resultMap.clear();
        }
    }

    /**
     * Locks the cache. When the cache is locked, it will not be cleared nor altered.
     */
    public final void lockCache() {
        // Locking blocks adding and clearing only. retrieveResults still reads the cache and
        // restarts the expiry timer.
        locked = true;
    }

    /**
     * Unlocks the cache. When the cache is unlocked, it can be cleared and altered again.
     */
    public final void unlockCache() {
        locked = false;
    }

    /**
     * When the cache is unlocked, this will persist the adapters of the bundle and add them to the result cache
     * with the associated query.
     * @param query The query that was used to retrieve the given results.
     * @param coordinate The coordinate around which the nearby search was done or null if not applicable.
     * @param bundle The adapter bundle with the adapters that can be added to the cache.
     */
    public final void addResultsToCache(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate coordinate, final LocationSearchTask$SearchAdapterBundle bundle) {
        if (!locked) {
            // Every add restarts the expiry timer, so the cache lives 30 seconds past the last
            // use.
            scheduleClear();
            final SearchCache$SearchResultTag tag = new SearchCache$SearchResultTag(new SigSearchQuery(query), coordinate);
            // Several result classes can share one adapter. This map makes each adapter persisted
            // and counted once, with its further classes appended to the same entry.
            final Map<LocationSearchTask$SearchAdapter, SearchCache$PersistedSearchResults> persistedAdapters = new HashMap<LocationSearchTask$SearchAdapter, SearchCache$PersistedSearchResults>(bundle.getAllAdapters().size());
            for (Class<? extends SearchResult> resultClass : bundle.getAllResultClasses()) {
                final LocationSearchTask$SearchAdapter adapter = bundle.getAdapterForSearchResultClass(resultClass);
                SearchCache$PersistedSearchResults existingResults = persistedAdapters.get(adapter);
                if (existingResults == null) {
                    final String persistentId = searchManager.persistSearchAdapter(adapter);
                    existingResults = new SearchCache$PersistedSearchResults(persistentId, resultClass);
                    persistedAdapters.put(adapter, existingResults);
                    // The adapter's count is added only when it is first persisted, so a shared
                    // adapter is not counted once per class.
                    resultMap.addPersistedResults(tag, existingResults, resultClass, adapter.getCount());
                } else {
                    existingResults.resultClasses.add(resultClass);
                    if (Log.verboseEnabled) {
                        new StringBuilder("Storing adapter with ").append(adapter.getCount()).append(" results in cache with id ")
                                .append(existingResults.persistenceId);
                    }
                }
            }
        }
    }

    /**
     * This method will retrieve the saved results as they were when the query was saved. The retrieved
     * results will be put into the adapters of the bundle.
     * @param query The query to retrieve the results for.
     * @param coordinate The coordinate around which the nearby search was done or null if not applicable.
     * @param bundle The adapter bundle where the results need to be put into.
     * @return true if results were found.
     */
    public final boolean retrieveResults(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate coordinate, final LocationSearchTask$SearchAdapterBundle bundle) {
        // A lookup also restarts the expiry, even when it finds nothing.
        scheduleClear();

        // The tag must be built like in addResultsToCache, with the same coordinate or null.
        // Otherwise a lookup misses the stored entry.
        final SigSearchQuery internalQuery = new SigSearchQuery(query);
        final SearchCache$SearchResultTag tag = new SearchCache$SearchResultTag(internalQuery, coordinate);
        if (Log.verboseEnabled) {
            new StringBuilder("retrieveResults for query ").append(tag).append(". Cache has ").append(resultMap.resultCount)
                    .append(" results.");
        }
        boolean retrieved = false;
        final List<SearchCache$PersistedSearchResults> persistedAdapters = resultMap.get(tag);
        // The query is released because this tag is used only for the lookup and not stored.
        internalQuery.release();
        if (persistedAdapters != null) {
            if (Log.verboseEnabled) {
                new StringBuilder("Found cached results with ").append(persistedAdapters.size()).append(" adapters");
            }
            // Each persisted adapter is restored at most once, into the bundle adapter for the
            // first of its classes the bundle has. Entries with no matching class are skipped.
            for (final SearchCache$PersistedSearchResults results : persistedAdapters) {
                for (Class<? extends SearchResult> resultClass : results.resultClasses) {
                    final LocationSearchTask$SearchAdapter finalAdapter = bundle.getAdapterForSearchResultClass(resultClass);
                    if (finalAdapter != null) {
                        // We will only restore adapters which are directly used in the SearchAdapterBundle
                        searchManager.retrieveSearchAdapter(results.persistenceId, finalAdapter, false);
                        break;
                    }
                }
            }
            // true means the tag was cached, even if no adapter in the bundle matched.
            retrieved = true;
        }
        return retrieved;
    }

    /**
     * Checks if the cache contains results for the given query and coordinate.
     * @param query The query for which results will be searched
     * @param coordinate The coordinate
     * @return Returns true when cached results exists.
     */
    public final boolean cacheContainsResultsForQuery(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate coordinate) {
        final SigSearchQuery internalQuery = new SigSearchQuery(query);
        final SearchCache$SearchResultTag searchResultTag = new SearchCache$SearchResultTag(internalQuery, coordinate);
        final boolean containsResults = resultMap.containsKey(searchResultTag);
        // The query is released because this tag is used only for the lookup and not stored.
        internalQuery.release();
        return containsResults;
    }

    /**
     * Schedules the cache for expiring.
     */
    private void scheduleClear() {
        systemAdaptation.removeCallbacks(clearTask);
        // The pending clear is removed first so only one is ever queued. 30000 ms is 30 seconds.
        systemAdaptation.postDelayed(clearTask, 30000L);
    }

}
