package com.obsatro.navui.taskkit.search;

import java.io.Serializable;

/**
 * SerializableSearchResult is a serializable form of SearchResult so you can pass it elsewhere and restore it using LocationSearchTask.
 */
public interface SearchResult$SerializableSearchResult extends Serializable
{
}
