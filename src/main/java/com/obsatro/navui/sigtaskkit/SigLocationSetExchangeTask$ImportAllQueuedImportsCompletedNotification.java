/*
 * Defers the onAllQueuedImportsComplete call to one import listener. The constructor captures the
 * two path lists and the count of failed new tracks, and doRun later passes all three unchanged.
 */
package com.obsatro.navui.sigtaskkit;


import java.util.List;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;

/**
 * Notification wrapper for the onAllQueuedImportsComplete() method.
 */
final class SigLocationSetExchangeTask$ImportAllQueuedImportsCompletedNotification extends ListenerSet$Callback<LocationSetExchangeTask.ImportListener> {
    /**
     * Both lists are stored by reference and not copied, so any later change to them by their
     * owner shows up when doRun runs.
     */
    private final List<String> results;
    private final List<String> otherResults;
    private final int numFailedNewTracks;
    private final LocationSetExchangeTask.ImportListener listener;

    SigLocationSetExchangeTask$ImportAllQueuedImportsCompletedNotification(LocationSetExchangeTask.ImportListener listener, List<String> results, List<String> otherResults,
            int numFailedNewTracks, ListenerSet<LocationSetExchangeTask.ImportListener> listenerSet) {
        super(listenerSet, listener);
        this.listener = listener;
        this.results = results;
        this.otherResults = otherResults;
        this.numFailedNewTracks = numFailedNewTracks;
    }

    @Override
    public final void doRun() {
        this.listener.onAllQueuedImportsComplete(this.results, this.otherResults, this.numFailedNewTracks);
    }
}
