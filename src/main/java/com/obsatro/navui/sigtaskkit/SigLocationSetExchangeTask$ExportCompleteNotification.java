/*
 * Holds one export listener together with the track details and text of a finished export, so that
 * onExportComplete can be delivered to that listener later, when the callback runs.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Notification wrapper for the onExportComplete() method.
 */
final class SigLocationSetExchangeTask$ExportCompleteNotification extends ListenerSet$Callback<LocationSetExchangeTask.ExportListener> {
    private final TrackTask.TrackDetails details;
    /**
     * Exported file as the task received it, forwarded as the second argument.
     */
    private final String text;
    private final LocationSetExchangeTask.ExportListener listener;

    SigLocationSetExchangeTask$ExportCompleteNotification(LocationSetExchangeTask.ExportListener listener, TrackTask.TrackDetails details, String text,
            ListenerSet<LocationSetExchangeTask.ExportListener> listenerSet) {
        super(listenerSet, listener);
        this.listener = listener;
        this.details = details;
        this.text = text;
    }

    @Override
    public final void doRun() {
        this.listener.onExportComplete(this.details, this.text);
    }
}
