/*
 * Observable context that creates SearchItemResolver instances and is told when a new map is
 * installed.
 */
package com.obsatro.navui.searchkit;

import com.obsatro.navui.appkit.ObservableContext;

public interface SearchContext extends ObservableContext
{
    public SearchItemResolver newSearchItemResolver();

    public void onNewMapInstalled();

    /**
     * Fully qualified name, e.g. com.obsatro.navui.searchkit.SearchContext.
     */
    static final String contextClassName = SearchContext.class.getName();
}
