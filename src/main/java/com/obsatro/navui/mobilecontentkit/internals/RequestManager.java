/*
 * Runs request sessions on one named worker thread, which only starts in initialize().
 * addRequestSession accepts a CREATED session, binds the shared execution context, marks it
 * QUEUED, indexes it by id and enqueues it. The id map is guarded by lock and lets callers attach
 * or detach listeners, or cancel, by id while the session is known. The onDone/onError callbacks
 * drop sessions from the map, except those waiting for result delivery. Those move to
 * recentlyFinished until their events are gone, they are cancelled or a minute passes. shutdown()
 * cancels everything, clears both collections and stops the worker.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import com.obsatro.navui.contentkit.ContentContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestManager<CT extends RequestExecutionContext> implements RequestWorkerRunnable$ExecutionProgressListener<CT> {

    private final Thread workerThread;

    /**
     * Shared with the worker runnable; compareAndSet in initialize() and shutdown() turns a
     * repeated call in the same state into a no-op.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    private final BlockingQueue<RequestSession<?, ?, CT>> requestQueue;

    /**
     * Guarded by lock; holds queued and running sessions plus those still lingering in
     * recentlyFinished.
     */
    private final Map<Long, RequestSession<?, ?, CT>> sessionsById;

    /**
     * Sessions in WAITING_FOR_RESULT_DELIVERY; each stays in sessionsById too, so a late
     * registerListener can still reach its buffered event.
     */
    private final List<RequestManager$RequestSessionWrapper<CT>> recentlyFinished;

    private final Object lock = new Object();

    private final CT executionContext;

    public RequestManager(final String name, final CT executionContext) {

        this.executionContext = executionContext;

        this.requestQueue = new LinkedBlockingQueue<RequestSession<?, ?, CT>>();
        this.sessionsById = new HashMap<Long, RequestSession<?, ?, CT>>();
        this.recentlyFinished = new LinkedList<RequestManager$RequestSessionWrapper<CT>>();

        // The worker runnable receives the running flag, the queue and this manager as its
        // progress listener.
        this.workerThread = new Thread(new RequestWorkerRunnable<>(running, requestQueue, this),
                                       name);
    }

    public void initialize() {

        if (this.running.compareAndSet(false, true)) {
            this.workerThread.start();
        }
    }

    public void addRequestSession(final RequestSession<?, ?, CT> requestSession) {

        // Only a fresh CREATED session is accepted; a session added twice is marked REJECTED and
        // the exception reports the failure instead of queuing it again.
        if (!RequestSession$State.CREATED.equals(requestSession.getState())) {

            requestSession.setState(RequestSession$State.REJECTED);

            throw new IllegalStateException("Session [" + requestSession.getId()
                                            + "] was rejected because of invalid internal state during add");
        }

        requestSession.setRequestExecutionContext(executionContext);
        requestSession.setState(RequestSession$State.QUEUED);

        synchronized (lock) {
            // Pruning on every add keeps lingering sessions from piling up when no completions
            // trigger cleanup.
            cleanup();
            this.sessionsById.put(requestSession.getId(), requestSession);
        }

        // The session goes into the map before the queue, so by the time the worker can take it,
        // lookups by id for listeners or cancel already find it.
        this.requestQueue.add(requestSession);
    }

    public boolean registerListener(final long requestSessionId,
                                    final ContentContext.RequestListener<?, ?> requestListener) {

        boolean result = false;

        synchronized (lock) {
            // Raw type lets the wildcard listener pass to registerListener, which expects the
            // session's own type parameters.
            final RequestSession requestSession = this.sessionsById.get(Long.valueOf(requestSessionId));

            // Unknown ids return false, including sessions already removed after completion,
            // error, cleanup or shutdown.
            if (requestSession != null) {
                requestSession.registerListener(requestListener);
                result = true;
            }
        }

        return result;
    }

    public boolean unregisterListener(final long requestSessionId,
                                      final ContentContext.RequestListener<?, ?> requestListener) {

        boolean result = false;

        synchronized (lock) {
            final RequestSession requestSession = this.sessionsById.get(Long.valueOf(requestSessionId));

            if (requestSession != null) {
                requestSession.unregisterListener(requestListener);
                result = true;
            }
        }
        return result;
    }

    public boolean cancel(final long requestSessionId) {

        boolean result = false;

        synchronized (lock) {
            final RequestSession<?, ?, CT> requestSession = this.sessionsById.get(Long.valueOf(requestSessionId));

            if (requestSession != null) {
                // Only sets the session's cancel flag; true means the id was known, even if the
                // session is merely lingering after it finished.
                requestSession.cancel();
                result = true;
            }
        }
        return result;
    }

    public void shutdown() {

        // Only the first call after a successful initialize() does anything.
        if (this.running.compareAndSet(true, false)) {
            synchronized (lock) {
                for (RequestSession<?, ?, CT> requestSession : this.sessionsById.values()) {
                    requestSession.cancel();
                }
                recentlyFinished.clear();
                sessionsById.clear();
            }
            // Together with the interrupt, the extra queued item gives the worker one more item to
            // take after running is cleared.
            this.requestQueue.add(new RequestManager$FakeRequestSession<CT>());
            this.workerThread.interrupt();
            try {
                // Waits at most one second for the worker; if this thread is interrupted
                // meanwhile, its interrupt status is restored.
                this.workerThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void onDone(final RequestSession<?, ?, CT> requestSession) {

        synchronized (lock) {
            // A session still waiting to hand a buffered event to a listener stays findable by id;
            // any other finished session is forgotten at once.
            if (RequestSession$State.WAITING_FOR_RESULT_DELIVERY.equals(requestSession.getState())) {
                recentlyFinished.add(new RequestManager$RequestSessionWrapper<CT>(requestSession));
            } else {
                sessionsById.remove(requestSession.getId());
            }

            // Runs right after the add, so a session whose events were already delivered or that
            // was cancelled leaves immediately.
            cleanup();
        }
    }

    @Override
    public void onError(final RequestSession<?, ?, CT> requestSession) {

        synchronized (lock) {
            sessionsById.remove(requestSession.getId());

            cleanup();
        }
    }

    /**
     * Callers in this class hold lock while calling this; it touches both collections without
     * locking itself. An entry goes once it is over 60 s old, has no buffered event or is
     * cancelled. For example, a result buffered with no listener is held until a listener
     * registers and receives it.
     */
    public void cleanup() {
        Iterator<RequestManager$RequestSessionWrapper<CT>> it = recentlyFinished.iterator();

        while (it.hasNext()) {

            RequestManager$RequestSessionWrapper<CT> wrapper = it.next();

            if (wrapper.isExpired() || !wrapper.getSession().hasUndeliveredEvents() || wrapper.getSession().isCancelled()) {
                sessionsById.remove(wrapper.getSession().getId());
                it.remove();
            }
        }
    }
}
