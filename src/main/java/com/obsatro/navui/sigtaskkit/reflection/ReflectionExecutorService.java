package com.obsatro.navui.sigtaskkit.reflection;

/**
 *  Extension of ReflectionExecutor as required by ReflectionControl.
 */

public interface ReflectionExecutorService extends ReflectionExecutor {

    /**
     * ReflectionControl.shutdown calls this as its final step.
     */
    void shutdownQuietly();

    /**
     * Shuts down immediately.
     */
    void shutdownNowQuietly();

    boolean remove(Runnable aRunnable);

    /**
     * Awaits termination of the executor, then terminates it.
     */
    void awaitTerminationThenTerminate();
}
