/*
 * Simulates one full-text indexing session without doing any indexing. Calling `start` posts this
 * object to the owner's main-looper handler. When it runs, it marks the session complete, reports
 * to the listener unless the session was cancelled, and then runs the optional completion action.
 * A URI containing "error_" makes it report an error, and one containing "long_indexing_"
 * lengthens the wait.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.FtsIndexInternals$FtsIndexingSession;
import com.obsatro.navui.taskkit.location.FtsIndexing$FtsIndexListener;
import com.obsatro.navui.taskkit.location.FtsIndexing$IndexStatus;
import com.obsatro.navui.util.Log;

/**
 * Mock session. If the URI contains "error_" then a callback will be posted which simulates an
 * error.
 */
final class MockFtsIndexInternals$MockFtsIndexingSession implements FtsIndexInternals$FtsIndexingSession, Runnable {
    private final String uri;
    private final FtsIndexing$FtsIndexListener listener;
    /**
     * Optional. It is set through `setCompleteAction`, and it runs even when the session was
     * cancelled.
     */
    private Runnable completeAction;
    private boolean cancelled;
    private boolean complete;
    final MockFtsIndexInternals internals;

    MockFtsIndexInternals$MockFtsIndexingSession(MockFtsIndexInternals internals, String uri,
                                                 FtsIndexing$FtsIndexListener listener) {
        this.internals = internals;
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public final void cancel() {
        // Cancelling only suppresses the listener callback. The posted runnable stays queued,
        // still marks the session complete, and still runs the completion action.
        cancelled = true;
    }

    @Override
    public final void start() {
        if (Log.debugEnabled) {
            new StringBuilder("Posting notification for URI ").append(uri);
        }
        // The delay is in milliseconds: 10 s by default and 30 s when the URI contains
        // "long_indexing_".
        int delay = 10000;
        if (uri.contains("long_indexing_")) {
            delay = 30000;
        }
        // Each call posts another run, so calling `start` twice delivers the listener callback
        // twice.
        internals.handler.postDelayed(this, delay);
    }

    @Override
    public final FtsIndexing$IndexStatus getStatus() {
        // The status is IN_PROGRESS from construction until `run` executes, and COMPLETE after
        // that.
        return complete ? FtsIndexing$IndexStatus.COMPLETE : FtsIndexing$IndexStatus.IN_PROGRESS;
    }

    @Override
    public final int getProgressPercentage() {
        // Reports 100 in every state, including before the session completes.
        return 100;
    }

    @Override
    public final void setCompleteAction(Runnable action) {
        this.completeAction = action;
    }

    @Override
    public final String uriBeingIndexed() {
        return uri;
    }

    @Override
    public final void run() {
        if (Log.debugEnabled) {
            new StringBuilder("Running notification for URI ").append(uri);
        }
        // Set before the listener is called, so `getStatus()` passes COMPLETE to
        // `onIndexingComplete`.
        complete = true;
        if (!cancelled) {
            // For example, "error_long_indexing_x" waits 30 s and then calls `onIndexingError`.
            if (uri.contains("error_")) {
                listener.onIndexingError(uri);
            } else {
                listener.onIndexingComplete(uri, getStatus());
            }
        }
        if (completeAction != null) {
            completeAction.run();
        }
    }
}
