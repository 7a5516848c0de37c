/*
 * Fetches maps through the task context and blocks the caller until the fetch is done or one
 * second has passed. triggerMapFetching posts a fetch runnable; that runnable fetches at once or
 * registers a readiness listener plus a one-second timeout. Either path counts down a shared
 * one-shot latch, which the caller awaits. A success is cached, so later calls return true without
 * fetching.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The implementation of a map fetcher.
 */
public class TaskContextMapFetcher implements MapFetcher {

    final TaskContext taskContext;

    final CountDownLatch fetchLatch;

    /**
     * Set only from the latch wait; once true it is never reset, so no further fetch is posted.
     */
    private boolean mapsFetched = false;

    /** Stops listening for the task context once the waiting time has passed. */
    final Runnable retryRunnable = new TaskContextMapFetcher$1(this);

    private final Runnable fetchRunnable = new TaskContextMapFetcher$2(this);

    final TaskContext.ContextStateListener contextStateListener = new TaskContextMapFetcher$3(this);

    /**
     * Top level constructor of this class.
     * 
     * @param taskContext
     *            the context which provides the task used to fetch the maps.
     */
    public TaskContextMapFetcher(TaskContext taskContext) {
        this.taskContext = taskContext;
        // Count of one: a single fetch opens it for good, and later awaits return true at once.
        fetchLatch = new CountDownLatch(1);
    }

    @Override
    public boolean triggerMapFetching() {
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();
        if (!mapsFetched) {
            taskContext.getSystemAdaptation().postRunnable(fetchRunnable);
            try {
                // Waits at most one second. If the fetch finishes after the timeout, the latch
                // stays open, so the next call's await returns true immediately.
                mapsFetched = fetchLatch.await(1, TimeUnit.SECONDS);
                if (Log.debugEnabled) {
                    new StringBuilder("fetchMap call to taskkit was ").append(mapsFetched ? "successful" : "unsuccessful");
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored and mapsFetched keeps its previous value (false
                // here), which is then returned.
                Thread.currentThread().interrupt();
            }
        }
        return mapsFetched;
    }

    @Override
    public void shutdown() {
        // Removes both queued runnables and the listener so no fetch or timeout runs after
        // shutdown.
        taskContext.getSystemAdaptation().removeCallbacks(retryRunnable);
        taskContext.getSystemAdaptation().removeCallbacks(fetchRunnable);
        taskContext.removeContextStateListener(contextStateListener);
    }

}
