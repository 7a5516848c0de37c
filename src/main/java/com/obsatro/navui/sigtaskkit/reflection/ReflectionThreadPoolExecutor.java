/*
 * Runs reflection work on one daemon thread, which takes tasks in submission order from an
 * unbounded queue. It also records that thread, so callers can ask whether they are running on it.
 * awaitTerminationThenTerminate waits up to ten seconds for the pool to finish before forcing a
 * stop.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A single named thread that runs the reflection work in order.
 */
final class ReflectionThreadPoolExecutor extends ThreadPoolExecutor implements ReflectionExecutorService {

    private volatile Thread executorThread;

    ReflectionThreadPoolExecutor(final String name) {
        // One core thread, at most one thread and an unbounded queue: extra tasks wait in the
        // queue instead of starting new threads, and they run one after another.
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        setThreadFactory(new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable runnable) {
                final Thread thread = new Thread(runnable, "Reflection-" + name);
                thread.setDaemon(true);
                // Recorded as the thread is created, so currentThreadIsExecutorThread can compare
                // against it. A replacement thread made by the pool would take its place here.
                executorThread = thread;
                return thread;
            }
        });
    }

    @Override
    public boolean currentThreadIsExecutorThread() {
        return Thread.currentThread() == executorThread;
    }

    @Override
    public boolean hasBeenShutdown() {
        return isShutdown();
    }

    @Override
    public void shutdownQuietly() {
        shutdown();
    }

    @Override
    public void shutdownNowQuietly() {
        shutdownNow();
    }

    @Override
    public void awaitTerminationThenTerminate() {
        try {
            // The executor thread shuts itself down as its last task; waiting on it from that
            // thread would never end.
            if (!currentThreadIsExecutorThread()) {
                awaitTermination(10, TimeUnit.SECONDS);
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // Runs whether the wait finished, timed out or was interrupted, so the pool ends up
            // stopped in every case.
            shutdownNow();
        }
    }
}
