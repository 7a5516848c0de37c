package com.obsatro.navui.taskkit.location;

/**
 * An interface for cancelling the tasks created for a custom session.
 */
public interface FtsIndexing$FtsIndexTaskSession {

    /**
     * Cancels any indexing task that has been initiated in the corresponding custom indexing method.
     */
    public void cancel();
}
