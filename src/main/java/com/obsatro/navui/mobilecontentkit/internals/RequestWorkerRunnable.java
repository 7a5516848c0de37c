package com.obsatro.navui.mobilecontentkit.internals;

import com.obsatro.navui.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The loop of a {@link RequestManager}'s worker thread: takes the queued sessions one at a time
 * and runs them, until the running flag is cleared.
 */
public class RequestWorkerRunnable<CT extends RequestExecutionContext> implements Runnable {

    private final AtomicBoolean running;

    private final BlockingQueue<RequestSession<?, ?, CT>> requestQueue;

    private final RequestWorkerRunnable$ExecutionProgressListener<CT> progressListener;

    public RequestWorkerRunnable(final AtomicBoolean running, final BlockingQueue<RequestSession<?, ?, CT>> requestQueue,
            final RequestWorkerRunnable$ExecutionProgressListener<CT> progressListener) {
        this.running = running;
        this.requestQueue = requestQueue;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        while (running.get()) {
            final RequestSession<?, ?, CT> requestSession;
            try {
                requestSession = requestQueue.take();
            } catch (final InterruptedException e) {
                // Shutdown interrupts the worker after clearing the flag, which ends the loop.
                continue;
            }
            if (!running.get()) {
                break;
            }
            // A session cancelled while queued never runs.
            if (requestSession.isCancelled()) {
                cancelled(requestSession);
                continue;
            }
            requestSession.setState(RequestSession$State.RUNNING);
            try {
                requestSession.execute();
            } catch (final RuntimeException e) {
                if (Log.errorEnabled) {
                    new StringBuilder("Session [").append(requestSession.getId()).append("] failed: ").append(e);
                }
                requestSession.setState(RequestSession$State.REJECTED);
                progressListener.onError(requestSession);
                continue;
            }
            if (requestSession.isCancelled()) {
                cancelled(requestSession);
            } else {
                // The session's answers are posted to the main thread; they are still to be
                // delivered when this state is set.
                requestSession.setState(RequestSession$State.WAITING_FOR_RESULT_DELIVERY);
                progressListener.onDone(requestSession);
            }
        }
    }

    private void cancelled(final RequestSession<?, ?, CT> requestSession) {
        requestSession.setState(RequestSession$State.CANCELLED);
        requestSession.deliverCancel();
        progressListener.onError(requestSession);
    }
}
