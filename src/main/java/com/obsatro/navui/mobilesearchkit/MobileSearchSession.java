package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.util.BoundingBox;

import java.util.List;

/**
 * The session will be assigned to each of the SearchProviders.
 */
public interface MobileSearchSession {
    /**
     * Get the search query, which the user wants to use.
     * @return The search query which is given by the user.
     */
    String getQueryString();

    /**
     * Get the search viewport. I.e. the user would like to get an approximate area to select the provider results.
     * @return The search viewport.
     */
    BoundingBox getBoundingBox();

    /**
     * Call this method when you get a search result from a SearchProvider.
     * @param searchItems The search result.
     */
    void onSearchResults(List<? extends MobileSearchItem> searchItems);
}
