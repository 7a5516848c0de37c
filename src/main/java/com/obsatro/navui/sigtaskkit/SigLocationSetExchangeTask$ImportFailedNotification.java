/*
 * Defers one onImportFailed call. The constructor keeps the import listener, the path of the file
 * that failed and the exchange error, and doRun later passes the path and then the error to that
 * listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;

/**
 * Notification wrapper for the onImportFailed() method.
 */
final class SigLocationSetExchangeTask$ImportFailedNotification extends ListenerSet$Callback<LocationSetExchangeTask.ImportListener> {
    private final String path;
    /**
     * Passed on as received; this class does not inspect it.
     */
    private final LocationSetExchangeTask$LocationSetExchangeError error;
    private final LocationSetExchangeTask.ImportListener listener;

    SigLocationSetExchangeTask$ImportFailedNotification(LocationSetExchangeTask.ImportListener listener, String path, LocationSetExchangeTask$LocationSetExchangeError error,
            ListenerSet<LocationSetExchangeTask.ImportListener> listenerSet) {
        super(listenerSet, listener);
        this.listener = listener;
        this.path = path;
        this.error = error;
    }

    @Override
    public final void doRun() {
        this.listener.onImportFailed(this.path, this.error);
    }
}
