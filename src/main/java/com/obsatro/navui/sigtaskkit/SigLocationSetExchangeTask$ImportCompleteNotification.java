/*
 * Defers one onImportComplete call: it keeps the import listener and the imported path, and doRun
 * later hands that path to the listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;

/**
 * Notification wrapper for the onImportComplete() method.
 */
final class SigLocationSetExchangeTask$ImportCompleteNotification extends ListenerSet$Callback<LocationSetExchangeTask.ImportListener> {
    private final LocationSetExchangeTask.ImportListener listener;
    /**
     * Path as the task received it; nothing here checks its value.
     */
    private final String path;

    SigLocationSetExchangeTask$ImportCompleteNotification(LocationSetExchangeTask.ImportListener listener, String path, ListenerSet<LocationSetExchangeTask.ImportListener> listenerSet) {
        super(listenerSet, listener);
        this.listener = listener;
        this.path = path;
    }

    @Override
    public final void doRun() {
        this.listener.onImportComplete(this.path);
    }
}
