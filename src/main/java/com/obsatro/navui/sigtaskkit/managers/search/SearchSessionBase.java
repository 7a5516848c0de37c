/*
 * Holds the lifecycle every search session shares: a state moving from INITED through STARTED to
 * COMPLETE or RELEASED, plus the query, the running result count and the listener the outcome goes
 * to. start may run only once. release, cancel and stopResults mark the session RELEASED, after
 * which the notify methods stay silent, while complete and resetSession switch between COMPLETE
 * and STARTED. A pending-request counter and the completed flag let notifyIfComplete hold back the
 * completion until outstanding requests are done. Sessions compare equal by query identity and
 * sort by query priority, highest first.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.managers.SearchManager.SearchManagerSession;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.concurrent.atomic.AtomicInteger;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchPriority;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

/**
 * Base class for all search sessions.
 *
 */
public abstract class SearchSessionBase implements SearchManagerSession, Comparable<SearchSessionBase>
{

    private final SearchSessionControl          control;

    private final SearchManager$SearchManagerSessionListener2 listener                           ;

    protected volatile boolean                  completed                          ;
    /**
     * Volatile, so a state change made by release on one thread is seen by notify calls on
     * another.
     */
    private volatile SessionState               state                              = SessionState.INITED;
    /**
     * Requests still outstanding; notifyIfComplete fires only once this has dropped to zero or
     * below.
     */
    private final AtomicInteger                 pendingRequests                    = new AtomicInteger(0);

    protected LocationSearchTask$SearchResultCode                  resultCode;

    enum SessionState
    {
        INITED, STARTED, RELEASED, COMPLETE
    }

    protected final LocationSearchTask$SearchQuery                 query;
    protected int                               resultCount;
    protected int                               pageIndex;
    protected boolean                           pending;

    SearchSessionBase(final LocationSearchTask$SearchQuery query,
                      final SearchSessionControl control,
                      final SearchManager$SearchManagerSessionListener2 listener)
    {
        super();
        this.query = query;
        this.control = control;
        this.listener = listener;
    }

    final SearchManager$SearchManagerSessionListener2 getListener()
    {
        return listener;
    }

    /**
     * Implement {@link SearchManagerSession} interface.
     */
    @Override
    public void start()
    {
        // The count is cleared before the state check, so it is reset even when the call then
        // throws.
        this.resultCount = 0;
        if (state != SessionState.INITED)
        {
            // A session that has already been started, completed or released cannot be started
            // again.
            throw new IllegalStateException("Session has already been used. State is " + state.name());
        }
        state = SessionState.STARTED;
    }

    /**
     * Implement {@link SearchManagerSession} interface.
     */
    @Override
    public void release()
    {
        state = SessionState.RELEASED;
    }

    protected void onStopResults()
    {
    }

    @Override
    public final void stopResults()
    {
        // The session is marked released before the subclass hook runs, so any notification sent
        // from the hook is already suppressed.
        state = SessionState.RELEASED;
        onStopResults();
    }

    @Override
    public void complete() {
        state = SessionState.COMPLETE;
    }

    /**
     * Implement {@link SearchManagerSession} interface.
     */
    @Override
    public final LocationSearchTask$SearchQuery getSearchQuery()
    {
        return this.query;
    }

    public SessionState getState()
    {
        return state;
    }

    @Override
    public boolean equals(final Object that)
    {
        // Equality is by query identity, not query content: two sessions built on the same query
        // object are equal.
        return that != null && that instanceof SearchSessionBase && this.query == ((SearchSessionBase) that).query;
    }

    @Override
    public int hashCode()
    {
        return ComparisonUtil.hashCodeOfObject(query);
    }

    /**
     * Comparison on search priority. Highest priority first.
     *
     * @param that some sessions
     * @return a negative, zero, or positive value as described in {@link Comparable#compareTo(Object)}
     */
    @Override
    public int compareTo(SearchSessionBase that)
    {
        if (that == null)
        {
            return 1;
        }
        // A missing priority counts as LOW on both sides.
        LocationSearchTask$SearchPriority thisPriority = query.getPriority() != null
                ? query.getPriority()
                : LocationSearchTask$SearchPriority.LOW;

        LocationSearchTask$SearchPriority thatPriority = that.query.getPriority() != null
                ? that.query.getPriority()
                : LocationSearchTask$SearchPriority.LOW;

        // Higher priority sorts first: if this priority value is 1 and that one is 3, the result
        // is 2, so this session comes after that one.
        return thatPriority.getPriority() - thisPriority.getPriority();
    }

    /**
     * Readies the session to search again: completion, pending requests and the result count start
     * over, and a completed session is started again. A released session stays released.
     */
    protected final void resetSession()
    {
        completed = false;
        pendingRequests.set(0);
        resultCount = 0;
        // Only COMPLETE is moved back to STARTED; INITED and RELEASED stay as they are.
        if (state == SessionState.COMPLETE)
        {
            state = SessionState.STARTED;
        }
    }

    protected final boolean isReleased()
    {
        // COMPLETE and STARTED both count as not released, so a completed session still sends
        // notifications.
        switch (state)
        {
            case RELEASED:
                return true;

            default:
                return false;
        }
    }

    @Override
    public final void cancel()
    {
        // Cancelling is the same as releasing, including any release work a subclass adds.
        release();
    }


    final void addPendingRequests(final int howMuch)
    {
        pendingRequests.addAndGet(howMuch);
    }

    final void removePendingRequests(final int howMuch)
    {
        pendingRequests.addAndGet(-howMuch);
        // Each decrement rechecks completion. After adding 2 and setting completed, the first
        // removal leaves 1 and stays silent, while the second reaches 0 and notifies.
        notifyIfComplete();
    }

    protected final void notifyIfComplete()
    {
        // Both conditions must hold: the completed flag alone does not fire while requests are
        // outstanding.
        if (completed && pendingRequests.intValue() <= 0)
        {
            listener.onSearchComplete(query, resultCount, resultCode);
        }
    }

    protected void notifySearchComplete()
    {
        // Released sessions report nothing; the error and information notifications below apply
        // the same check.
        if (!isReleased())
        {
            listener.onSearchComplete(query, resultCount, resultCode);
        }
    }


    protected void notifySearchError(LocationSearchTask$SearchError error)
    {
        if (!isReleased())
        {
            listener.onSearchError(query, error);
        }
    }


    protected void notifySearchInformation(LocationSearchTask$SearchInformation information, String description, SearchResult result)
    {
        if (!isReleased())
        {
            listener.onSearchInformation(query, information, description, result);
        }
    }

    protected final SearchSessionControl getControl()
    {
        return control;
    }

}
