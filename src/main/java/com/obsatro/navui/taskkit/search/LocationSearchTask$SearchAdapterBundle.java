/*
 * Routes search results to adapters by the SearchResult subclass each adapter holds. Its one map
 * from class to adapter is its only state, and setting an adapter for a class already present
 * replaces the earlier adapter. The total count is built from the distinct adapters, not from the
 * class entries.
 */
package com.obsatro.navui.taskkit.search;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LocationSearchTask$SearchAdapterBundle
{
    private final Map<Class<? extends SearchResult>, LocationSearchTask$SearchAdapter> adaptersByResultClass =
        new HashMap<Class<? extends SearchResult>, LocationSearchTask$SearchAdapter>();

    public final void setAdapterForSearchResultClass(final Class<? extends SearchResult> resultClass,
                                                     final LocationSearchTask$SearchAdapter adapter)
    {
        this.adaptersByResultClass.put(resultClass, adapter);
    }

    public final LocationSearchTask$SearchAdapter getAdapterForSearchResultClass(final Class<? extends SearchResult> resultClass)
    {
        return adaptersByResultClass.get(resultClass);
    }

    public final Set<Class<? extends SearchResult>> getAllResultClasses()
    {
        // Returns the map's live key set, so removing a class through it also drops that adapter.
        return adaptersByResultClass.keySet();
    }

    public final Set<LocationSearchTask$SearchAdapter> getAllAdapters()
    {
        return new HashSet<LocationSearchTask$SearchAdapter>(adaptersByResultClass.values());
    }

    public final int getTotalResultCount()
    {
        int result = 0;
        // An adapter registered under two classes is counted once, because getAllAdapters collects
        // values into a set.
        for (final LocationSearchTask$SearchAdapter searchAdapter : this.getAllAdapters())
        {
            result += searchAdapter.getCount();
        }
        return result;
    }
}
