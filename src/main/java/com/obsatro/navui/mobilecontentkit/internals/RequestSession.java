/*
 * Base for one unit of work: subclasses implement execute(), and results, errors and progress
 * reach listeners on the Android main thread through the deliver methods, which post runnables.
 * State, listeners and buffered events are shared with those runnables under stateLock. When no
 * listener is registered, the runnables buffer the latest event and registerListener replays it. A
 * result, error or cancel that reaches listeners closes the response, after which registration
 * changes and further events are ignored.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.contentkit.ContentContext;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class RequestSession<T, ET extends Enum<ET>, CT extends RequestExecutionContext>
        implements
            CancellableRequest {

    /**
     * Shared by all sessions, so ids are unique within the process; the first session gets 1.
     */
    private static final AtomicLong nextId = new AtomicLong(0L);

    /**
     * Used by isRespondingEnabled; unlike finishedStates it includes CANCELLED, so a session in
     * that state stops receiving results, errors and progress.
     */
    private static final EnumSet<RequestSession$State> terminalStates = EnumSet.of(RequestSession$State.REJECTED,
                                                                                   RequestSession$State.FINISHED,
                                                                                   RequestSession$State.CANCELLED);

    /**
     * Excludes CANCELLED, so OnCancelRunnable still notifies listeners of a session in the
     * CANCELLED state.
     */
    static final EnumSet<RequestSession$State> finishedStates = EnumSet.of(RequestSession$State.REJECTED,
                                                                           RequestSession$State.FINISHED);

    /**
     * Bound to the main looper once for the class; every deliver call posts through it.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    private final long id;

    RequestSession$State state;

    /**
     * Separate from state: cancel() only sets this flag and leaves state unchanged.
     */
    private final AtomicBoolean cancelled;

    final Set<ContentContext.RequestListener<T, ET>> listeners;

    private CT executionContext;

    /**
     * Set once a result, error or cancel has gone to listeners.
     */
    boolean responseClosed;

    // ONLY ONE FOR THESE CAN BE TRUE AT A TIME,
    // RESULT OR ERROR OR PROGRESS
    boolean hasResult;

    T result;

    ContentContext.RequestListener.ResponseError<ET> error;

    boolean hasProgress;

    float progress;

    final Object stateLock;

    public RequestSession() {

        this.id = nextId.incrementAndGet();
        this.state = RequestSession$State.CREATED;
        this.cancelled = new AtomicBoolean(false);
        this.listeners = new HashSet<ContentContext.RequestListener<T, ET>>();
        this.responseClosed = false;
        this.hasResult = false;
        this.result = null;
        this.error = null;
        this.hasProgress = false;
        this.progress = 0.0f;
        this.stateLock = new Object();
    }

    public long getId() {
        return this.id;
    }

    public RequestSession$State getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    public void setState(final RequestSession$State state) {
        synchronized (stateLock) {
            this.state = state;
        }
    }

    @Override
    public void cancel() {
        this.cancelled.compareAndSet(false, true);
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled.get();
    }

    /**
     * Re-evaluated by each runnable when it runs, so events posted before a cancel are dropped if
     * the cancel lands first.
     */
    public boolean isRespondingEnabled() {
        synchronized (stateLock) {
            return !terminalStates.contains(this.state) && !this.cancelled.get()
                   && !this.responseClosed;
        }
    }

    public void registerListener(ContentContext.RequestListener<T, ET> requestListener) {
        synchronized (stateLock) {
            // After the response is closed, a new listener is silently ignored and gets nothing.
            if (!responseClosed) {
                listeners.add(requestListener);
                // A buffered event is replayed by posting a new runnable, which delivers to every
                // registered listener, not only the new one. The result is checked before the
                // error and the error before progress.
                if (hasResult) {
                    deliverResult(result);
                } else if (error != null) {
                    deliverError(error);
                } else if (hasProgress) {
                    deliverProgress(progress);
                }
            }
        }
    }

    public void unregisterListener(ContentContext.RequestListener<T, ET> requestListener) {
        synchronized (stateLock) {
            if (!responseClosed) {
                listeners.remove(requestListener);
            }
        }
    }

    /**
     * Not synchronized; RequestManager sets it before queuing the session.
     */
    public void setRequestExecutionContext(final CT executionContext) {
        this.executionContext = executionContext;
    }

    protected final CT getExecutionContext() {
        return executionContext;
    }

    public abstract void execute();

    public boolean hasUndeliveredEvents() {
        synchronized (stateLock) {
            return hasResult || error != null || hasProgress;
        }
    }

    /**
     * Does not lock itself; the runnables call it while holding stateLock.
     */
    public void cleanUpUndeliveredEvents() {
        hasResult = false;
        result = null;
        error = null;
        hasProgress = false;
    }

    public void deliverResult(final T result) {
        postToMainThread(new RequestSession$OnDoneRunnable(this, result));
    }

    public void deliverError(final ContentContext.RequestListener.ResponseError<ET> errorType) {
        postToMainThread(new RequestSession$OnErrorRunnable(this, errorType));
    }

    public void deliverProgress(final float progress) {
        postToMainThread(new RequestSession$OnProgressRunnable(this, progress));
    }

    public void deliverCancel() {
        postToMainThread(new RequestSession$OnCancelRunnable(this));
    }

    /**
     * Asynchronous: deliver methods return before listeners run, and runnables execute in posting
     * order on the main looper.
     */
    private static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
