package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.location.FtsIndexing$FtsIndexTaskSession;
import com.obsatro.navui.taskkit.location.FtsIndexing$IndexStatus;

/**
 * Indexing session status retrieval interface.
 */
public interface FtsIndexInternals$FtsIndexingSession extends FtsIndexing$FtsIndexTaskSession {
    /**
     * Starts the actual indexing session.
     */
    public void start();

    /**
     * Provide completion action to indexing session
     *
     * @param onComplete runnable to be executed when completed.
     */
    public void setCompleteAction(final Runnable onComplete);

    /**
     * @return Status of the indexing session
     */
    public FtsIndexing$IndexStatus getStatus();

    /**
     * @return Uri being indexed by this session.
     */
    public String uriBeingIndexed();

    /**
     * Retrieves the progress of the indexing session (when indexing is in progress).
     *
     * @return The progress in percent of the current indexing session
     */
    public int getProgressPercentage();
}
