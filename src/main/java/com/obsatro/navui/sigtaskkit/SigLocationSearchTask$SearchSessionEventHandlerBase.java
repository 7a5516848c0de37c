/*
 * Shared state and lifecycle of a search session as the task sees it. The same object is the
 * session returned to the caller and the state listener given to the search manager:
 * onSearchCreated records the manager's query and session, completion, information and error
 * events are posted to each listener in its set, and cancel, errors and completions without
 * KEEP_SEARCH_UPDATED remove it from the task's active sessions under sessionLock.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionStateListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchEventCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.SearchResult;

class SigLocationSearchTask$SearchSessionEventHandlerBase<T extends LocationSearchTask$SearchEventCallback>
        implements SearchManager$SearchManagerSessionStateListener, LocationSearchTask$SearchSession {

    private final ListenerSet<T> listeners;
    /**
     * Null until onSearchCreated, so getSearchQuery returns null before the manager has created
     * the search.
     */
    private LocationSearchTask$SearchQuery query;
    private LocationSearchTask$SearchSession session;

    final SigLocationSearchTask task;

    SigLocationSearchTask$SearchSessionEventHandlerBase(SigLocationSearchTask task, final T listener) {
        this.task = task;
        listeners = new ListenerSet<T>();
        listeners.addListener(listener);
    }

    @Override
    public LocationSearchTask$SearchQuery getSearchQuery() {
        return query;
    }

    final ListenerSet<T> getListeners() {
        return listeners;
    }

    @Override
    public void cancel() {
        // Callbacks already posted for this listener set are cancelled before the manager session
        // is, and the listeners are cleared afterwards so later events find no one to post to.
        task.cancelCallbacks(listeners);
        cancelSession();
        listeners.clear();
        // release() iterates over a copy of activeSessions, so this removal does not disturb its
        // loop; the lock is reentrant when release or cancelSearch already holds it.
        synchronized (task.sessionLock) {
            task.activeSessions.remove(this);
        }
    }

    private void cancelSession() {
        if (session != null) {
            session.cancel();
        }
    }

    @Override
    public void onSearchCreated(final LocationSearchTask$SearchQuery query,
            final LocationSearchTask$SearchSession session) {
        this.query = query;
        this.session = session;
    }

    @Override
    public void onSearchComplete(final LocationSearchTask$SearchQuery searchQuery, final int matchingResults,
            final LocationSearchTask$SearchResultCode resultCode) {
        for (final T listener : listeners) {
            task.postCallback(new SigLocationSearchTask$SearchCompleteNotification(
                    task, listener, searchQuery, matchingResults, resultCode, listeners));
        }
        // A session with KEEP_SEARCH_UPDATED stays registered after completion so later updates
        // still reach its listeners; any other session leaves the active list. With no query
        // recorded yet, the session stays registered.
        if (getSearchQuery() != null) {
            if (!getSearchQuery().getOptions().contains(LocationSearchTask$SearchOptions.KEEP_SEARCH_UPDATED)) {
                synchronized (task.sessionLock) {
                    task.activeSessions.remove(this);
                }
            }
        }
    }

    @Override
    public void onSearchInformation(final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchInformation information, final String messageDetail,
            final SearchResult context) {
        for (final T listener : listeners) {
            task.postCallback(new SigLocationSearchTask$SearchInformationNotification(
                    listener, searchQuery, information, messageDetail, context, listeners));
        }
    }

    @Override
    public void onSearchError(final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchError searchError) {
        // Queued callbacks are cancelled before the error is posted, and the manager session is
        // cancelled last, after the handler has left the active list.
        task.cancelCallbacks(listeners);
        for (final T listener : listeners) {
            task.postCallback(new SigLocationSearchTask$SearchErrorNotification(
                    task, listener, searchQuery, searchError, listeners));
        }
        synchronized (task.sessionLock) {
            task.activeSessions.remove(this);
        }
        cancelSession();
    }
}
