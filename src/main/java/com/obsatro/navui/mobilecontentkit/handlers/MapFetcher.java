/*
 * Contract for starting a map fetch and for shutting the fetcher down.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

public interface MapFetcher {

    boolean triggerMapFetching();

    void shutdown();

}
