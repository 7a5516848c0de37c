/*
 * Sent with each onNewResults batch to mark it as POI or address results.
 */
package com.obsatro.navui.taskkit.search;

public enum SearchResult$ResultDisplayLocation
{
    POI,
    ADDRESS,
}
