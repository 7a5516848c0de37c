/*
 * Extracts the location from an address search result, so a stream of SearchResult becomes a
 * stream of Location2.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.search.SearchResult;

import io.reactivex.functions.Function;

final class MobileSearchItemResolver$10 implements Function<SearchResult, Location2> {
    @Override
    public final Location2 apply(SearchResult searchResult) {
        return searchResult.getLocation();
    }
}
