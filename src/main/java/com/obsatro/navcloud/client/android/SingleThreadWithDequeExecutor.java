package com.obsatro.navcloud.client.android;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks one at a time on one thread. Tasks are run in the order submitted, except those
 * submitted in front, which run before all that wait.
 */
public class SingleThreadWithDequeExecutor {

    private final LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<Runnable>();

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, deque, new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            final Thread thread = new Thread(runnable, "NavCloudSyncExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** The task that runs now, so that a reset can interrupt it. */
    private volatile Future<?> current;

    public Future<?> submit(final Runnable task) {
        return executor.submit(track(task));
    }

    /**
     * Queues the task before all tasks that wait. When the thread is idle it runs at once.
     */
    public Future<?> submitInFront(final Runnable task) {
        final FutureTask<Object> future = new FutureTask<Object>(track(task), null);
        if (executor.isShutdown()) {
            // Refused like any task submitted after shutdown.
            executor.execute(future);
        }
        synchronized (deque) {
            // With the thread idle the deque stays empty, so queueing normally starts it.
            if (executor.getActiveCount() == 0 && deque.isEmpty()) {
                executor.execute(future);
            } else {
                deque.addFirst(future);
            }
        }
        return future;
    }

    /**
     * Drops the tasks that wait and interrupts the one that runs; later tasks run as usual.
     */
    public void resetExecutor() {
        synchronized (deque) {
            deque.clear();
        }
        final Future<?> running = current;
        if (running != null) {
            running.cancel(true);
        }
    }

    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    private Runnable track(final Runnable task) {
        final FutureTask<Object> future = new FutureTask<Object>(task, null);
        return new Runnable() {
            @Override
            public void run() {
                current = future;
                try {
                    future.run();
                    if (!future.isCancelled()) {
                        future.get();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    final Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } finally {
                    current = null;
                }
            }
        };
    }
}
