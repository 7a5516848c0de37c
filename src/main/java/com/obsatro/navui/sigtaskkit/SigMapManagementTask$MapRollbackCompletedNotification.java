/*
 * Queued delivery of rollback completion to one rollback listener. It carries the two int counters
 * unchanged into onRollbackCompleted.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapRollbackListener;

final class SigMapManagementTask$MapRollbackCompletedNotification extends ListenerSet$Callback<MapManagementTask$MapRollbackListener> {
    private final MapManagementTask$MapRollbackListener listener;
    private final int current;
    private final int max;

    SigMapManagementTask$MapRollbackCompletedNotification(MapManagementTask$MapRollbackListener listener, int current, int max,
            ListenerSet<MapManagementTask$MapRollbackListener> listenerSet) {
        // Receives the set and the listener for cancellation by listener.
        super(listenerSet, listener);
        this.listener = listener;
        this.current = current;
        // Neither counter is validated. For example, current=3 and max=5 arrive exactly as 3 and
        // 5.
        this.max = max;
    }

    @Override
    public final void doRun() {
        listener.onRollbackCompleted(current, max);
    }
}
