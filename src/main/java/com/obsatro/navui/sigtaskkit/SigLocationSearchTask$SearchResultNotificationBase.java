/*
 * Base for posted notifications that own copies of search results. The constructor copies every
 * result from the given list, releaseResults releases each copy, subclasses call it after delivery
 * and doCancel calls it when the notification is dropped.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

abstract class SigLocationSearchTask$SearchResultNotificationBase<T extends SearchResult, U> extends
        ListenerSet$ResourceCallback<U> {
    private final List<T> results = new ArrayList<T>();

    @com.obsatro.navui.util.SuppressWarnings("unchecked")
    public SigLocationSearchTask$SearchResultNotificationBase(final ListenerSet<U> listeners, final U listener,
            final List<T> results) {
        super(listeners, listener);
        for (T result : results) {
            this.results.add((T) result.copy());
        }
    }

    @Override
    public void doCancel() {
        releaseResults();
    }

    public void releaseResults() {
        for (T result : results) {
            result.release();
        }
    }

    public List<T> getResults() {
        return results;
    }
}
