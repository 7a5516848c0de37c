package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map for caching results. The eldest entries are dropped once the total result count reaches the limit.
 */
@com.obsatro.navui.util.SuppressWarnings("SE_BAD_FIELD_INNER_CLASS")
final class SearchCache$SearchResultMap extends LinkedHashMap<SearchCache$SearchResultTag, List<SearchCache$PersistedSearchResults>> {

    /** The amount of results stored in the map using all the adapters. */
    int resultCount;

    /** The map saving the result count for each tag. This is needed to be able to remove the count properly. */
    @com.obsatro.navui.util.SuppressWarnings("SE_BAD_FIELD")
    private final Map<SearchCache$SearchResultTag, Integer> resultCounts = new HashMap<SearchCache$SearchResultTag, Integer>();

    /** The result count at which the eldest entries are dropped. */
    private final int maxEntries;

    /** The searchCache whose search manager holds the persisted results. */
    final SearchCache cache;

    SearchCache$SearchResultMap(final SearchCache cache, final int maxEntries) {
        super();
        this.cache = cache;
        this.maxEntries = maxEntries;
    }

    @Override
    protected final boolean removeEldestEntry(final Map.Entry<SearchCache$SearchResultTag, List<SearchCache$PersistedSearchResults>> eldest) {
        // The limit applies to the total result count over all tags, not the number of entries.
        // LinkedHashMap asks this on put and drops at most one eldest entry per put.
        if (resultCount >= maxEntries) {
            remove(eldest.getKey());
        }
        return false;
    }

    /**
     * Adds persisted {@link com.obsatro.navui.taskkit.search.SearchResult}s to the map.
     * @param tag The tag of the query that was used to get the search results.
     * @param results The combination of a persistent adapter id and the type of results.
     * @param resultClass The result class that is being added/persisted.
     * @param resultCount The count of results that was populated into the adapter that is persisted.
     */
    final void addPersistedResults(final SearchCache$SearchResultTag tag, final SearchCache$PersistedSearchResults results, final Class<? extends SearchResult> resultClass,
            final int resultCount) {
        if (Log.verboseEnabled) {
            new StringBuilder("addPersistenceIdToCache with ").append(resultCount).append(" results ").append(tag)
                    .append(" with id ").append(results.persistenceId).append(" for result class ").append(resultClass.getSimpleName());
        }
        List<SearchCache$PersistedSearchResults> persistedList = get(tag);
        if (persistedList == null) {
            persistedList = new ArrayList<SearchCache$PersistedSearchResults>(1);
        }
        persistedList.add(results);
        // The put comes before the total is raised below. With maxEntries 100 and a total of 100,
        // adding a new tag evicts the eldest first and then adds the new count.
        put(tag, persistedList);

        // The count per tag is summed over all its adapters so remove can subtract the exact
        // amount.
        Integer previousCount = resultCounts.get(tag);
        final Integer newCount = previousCount == null ? Integer.valueOf(resultCount) : Integer.valueOf(previousCount.intValue() + resultCount);
        resultCounts.put(tag, newCount);

        this.resultCount += resultCount;

        if (Log.verboseEnabled) {
            new StringBuilder("Added ").append(resultCount).append(" to cache. Total = ").append(this.resultCount);
        }
    }

    @Override
    public final void clear() {
        // Every persisted adapter is released from the search manager before the entries are
        // dropped.
        for (List<SearchCache$PersistedSearchResults> persistedAdapters : values()) {
            for (SearchCache$PersistedSearchResults adapter : persistedAdapters) {
                cache.searchManager.clearPersistedSearchAdapter(adapter.persistenceId);
            }
        }
        resultCounts.clear();
        resultCount = 0;
        super.clear();
    }

    @Override
    public final List<SearchCache$PersistedSearchResults> remove(final Object key) {
        final List<SearchCache$PersistedSearchResults> results = super.remove(key);
        // Only a key that was present and is a tag adjusts the total and releases its persisted
        // adapters.
        if (results != null && key instanceof SearchCache$SearchResultTag) {
            final SearchCache$SearchResultTag tag = (SearchCache$SearchResultTag) key;
            final Integer countForTag = resultCounts.remove(tag);
            if (countForTag != null) {
                resultCount -= countForTag.intValue();
            }
            for (SearchCache$PersistedSearchResults persistedAdapter : results) {
                cache.searchManager.clearPersistedSearchAdapter(persistedAdapter.persistenceId);
            }
        }
        return results;
    }
}
