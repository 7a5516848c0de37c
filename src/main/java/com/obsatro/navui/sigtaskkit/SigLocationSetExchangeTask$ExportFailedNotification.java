/*
 * Defers one onExportFailed call. The constructor stores the target export listener, the track
 * details and the exchange error, and doRun later hands the stored pair to that listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Notification wrapper for the onExportFailed() method.
 */
final class SigLocationSetExchangeTask$ExportFailedNotification extends ListenerSet$Callback<LocationSetExchangeTask.ExportListener> {
    private final TrackTask.TrackDetails details;
    private final LocationSetExchangeTask$LocationSetExchangeError error;
    private final LocationSetExchangeTask.ExportListener listener;

    SigLocationSetExchangeTask$ExportFailedNotification(LocationSetExchangeTask.ExportListener listener, TrackTask.TrackDetails details, LocationSetExchangeTask$LocationSetExchangeError error,
            ListenerSet<LocationSetExchangeTask.ExportListener> listenerSet) {
        // The listener also goes to the base callback, but this class keeps its own typed
        // reference in a field, and doRun uses that field to make the call.
        super(listenerSet, listener);
        this.listener = listener;
        this.details = details;
        this.error = error;
    }

    @Override
    public final void doRun() {
        this.listener.onExportFailed(this.details, this.error);
    }
}
