/*
 * Tracks the outcome of a chain of location adds: each reported add is checked, its handle
 * released, and the next queued add started, until the queue is empty and the listener is told one
 * combined result. Any failed add makes that result false.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationAddedCallback;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

import java.util.List;

/**
 * Adds the queued locations one after the other; when the last one is added, the listener is told
 * whether all of them were.
 */
final class SigLocationStorageTask$LocationAddedNotifier implements LocationInfoManager$LocationAddedCallback {

    private final SigLocationStorageTask task;

    private final LocationStorageTask$LocationListener listener;

    private final List<SigLocationStorageTask$AddDestinationHelper> adds;

    private boolean allAdded = true;

    SigLocationStorageTask$LocationAddedNotifier(final SigLocationStorageTask task,
            final LocationStorageTask$LocationListener listener, final List<SigLocationStorageTask$AddDestinationHelper> adds) {
        this.task = task;
        this.listener = listener;
        this.adds = adds;
    }

    @Override
    public void onLocationAdded(final int rid, final Long handle) {
        // A null handle marks a failed add; for example, three adds with only the second failing
        // end with false.
        if (handle == null) {
            allAdded = false;
        } else {
            task.locationInfoManager.releaseLocation(handle, false);
        }
        // The queue shrinks by one per callback, in order.
        if (!adds.isEmpty()) {
            adds.remove(0).execute();
        } else if (listener != null && !task.released.get()) {
            task.postRunnable2(new SigLocationStorageTask$LocationAddedNotification(allAdded, null, listener, task.released),
                    task.releaseLock);
        }
    }
}
