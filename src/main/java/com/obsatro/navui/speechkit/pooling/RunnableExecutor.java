package com.obsatro.navui.speechkit.pooling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs the speech framework's asynchronous work on one worker thread, in the order it was
 * submitted, so that state notifications arrive in order.
 */
public class RunnableExecutor {

    private final ExecutorService executor;

    public RunnableExecutor() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Queues the runnable. After {@link #shutdown()} nothing more runs and null is returned.
     */
    public Future<?> submit(final Runnable runnable) {
        try {
            return executor.submit(runnable);
        } catch (RejectedExecutionException e) {
            return null;
        }
    }

    /**
     * Lets the queued runnables finish and accepts no new ones.
     */
    public void shutdown() {
        executor.shutdown();
    }
}
