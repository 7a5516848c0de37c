/*
 * Queued delivery of one rollback progress step to a single rollback listener. It passes the
 * current and max counters unchanged to onRollbackProgress.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapRollbackListener;

final class SigMapManagementTask$MapRollbackProgressNotification extends ListenerSet$Callback<MapManagementTask$MapRollbackListener> {
    private final MapManagementTask$MapRollbackListener listener;
    private final int current;
    private final int max;

    SigMapManagementTask$MapRollbackProgressNotification(MapManagementTask$MapRollbackListener listener, int current, int max,
            ListenerSet<MapManagementTask$MapRollbackListener> listenerSet) {
        // Receives the set and the listener, so removeMapRollbackListener can cancel pending
        // copies.
        super(listenerSet, listener);
        this.listener = listener;
        this.current = current;
        this.max = max;
    }

    @Override
    public final void doRun() {
        // Counters are forwarded as given, with no check that current does not exceed max.
        listener.onRollbackProgress(current, max);
    }
}
