package com.obsatro.navui.mobilecontentkit.internals;

/**
 * A request that can be cancelled while it runs. Long calls check {@link #isCancelled()} at their
 * checkpoints and stop there.
 */
public interface CancellableRequest {

    /**
     * Marks the request as cancelled.
     */
    void cancel();

    /**
     * @return true once {@link #cancel()} has been called.
     */
    boolean isCancelled();
}
