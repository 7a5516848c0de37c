/*
 * An ordered store of search results, read and removed by index, that a search fills;
 * SearchAdapterBundle maps result classes to adapters and sums their counts.
 */
package com.obsatro.navui.taskkit.search;

import java.util.Collection;
import java.util.Comparator;

public interface LocationSearchTask$SearchAdapter
{
    void clear();
    void appendResult(SearchResult searchResult);
    void appendResults(Collection<SearchResult> resultList);
    int getCount();
    void notifyChanged();
    SearchResult getResultAtIndex(int index);
    void removeItemAtIndex(int index);
    void onNewSearchStarted(LocationSearchTask$SearchQuery newQuery);
    void sort(Comparator<SearchResult> comparator);
}
