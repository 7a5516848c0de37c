package com.obsatro.navui.sigspeechappkit.extensions.poi;

/**
 * Told when a POI search of a {@link SearchPoiRunnable} has ended.
 */
public interface SearchPoiListener {

    /**
     * All queries have completed; the results are in {@link SearchPoiRunnable#getSearchResult()}.
     */
    void onSearchFinished();

    /**
     * A query failed; the results found so far stay available.
     */
    void onSearchError();
}
