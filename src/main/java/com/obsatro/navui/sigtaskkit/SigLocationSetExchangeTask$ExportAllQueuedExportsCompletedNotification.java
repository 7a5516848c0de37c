/*
 * Carries one export listener and the two result lists of a finished batch, so that the
 * onAllQueuedExportsComplete call to that listener can run later as a posted callback rather than
 * at once. The constructor captures the values, and doRun passes them through unchanged and in the
 * same order.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$ExportResult;

import java.util.List;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;

/**
 * Notification wrapper for the onAllQueuedExportsComplete() method.
 */
final class SigLocationSetExchangeTask$ExportAllQueuedExportsCompletedNotification
        extends ListenerSet$Callback<LocationSetExchangeTask.ExportListener> {
    private final List<LocationSetExchangeTask$ExportResult> results;
    /**
     * Second list given to the listener; the task fills it from the failed-results argument that
     * it receives.
     */
    private final List<LocationSetExchangeTask$ExportResult> otherResults;
    private final LocationSetExchangeTask.ExportListener listener;

    SigLocationSetExchangeTask$ExportAllQueuedExportsCompletedNotification(LocationSetExchangeTask.ExportListener listener, List<LocationSetExchangeTask$ExportResult> results,
            List<LocationSetExchangeTask$ExportResult> otherResults, ListenerSet<LocationSetExchangeTask.ExportListener> listenerSet) {
        super(listenerSet, listener);
        this.listener = listener;
        this.results = results;
        this.otherResults = otherResults;
    }

    @Override
    public final void doRun() {
        this.listener.onAllQueuedExportsComplete(this.results, this.otherResults);
    }
}
