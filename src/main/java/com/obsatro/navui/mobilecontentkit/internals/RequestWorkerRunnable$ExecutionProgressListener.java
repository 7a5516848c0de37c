package com.obsatro.navui.mobilecontentkit.internals;

/**
 * Told by the worker when a session has run.
 */
public interface RequestWorkerRunnable$ExecutionProgressListener<CT extends RequestExecutionContext> {

    /**
     * The session ran to its end.
     */
    void onDone(RequestSession<?, ?, CT> requestSession);

    /**
     * The session was cancelled or failed.
     */
    void onError(RequestSession<?, ?, CT> requestSession);
}
