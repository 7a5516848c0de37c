/*
 * Bridges one fetched-updates query back to the caller. The manager receives this object as its
 * QueryFetchedUpdatesListener. onResult stores the regions and the error, then posts this object
 * through the owning task under task.lock. Later, run hands the stored pair to the caller's
 * listener. Because the object is posted under the lock token, release can drop results that have
 * not yet been delivered.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.List;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$QueryFetchedUpdatesNotification implements MapManagementTask.QueryFetchedUpdatesListener, Runnable {
    /**
     * The owning task, used for postRunnable and for its lock token.
     */
    final SigMapManagementTask task;
    private final MapManagementTask.QueryFetchedUpdatesListener listener;
    /**
     * Not final, because the values are only known once onResult is called.
     */
    private List<MapRegion> regions;
    private MapManagementTask$MapUpdateError error;
    SigMapManagementTask$QueryFetchedUpdatesNotification(SigMapManagementTask task, MapManagementTask.QueryFetchedUpdatesListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Delivers the pair stored by onResult. This assumes onResult has already run, which the
        // posting order guarantees.
        listener.onResult(regions, error);
    }
    @Override
    public final void onResult(List<MapRegion> fetchedUpdateRegions, MapManagementTask$MapUpdateError queryFetchedUpdatesError) {
        // Both fields are written before postRunnable, so run sees this result's values.
        this.regions = fetchedUpdateRegions;
        this.error = queryFetchedUpdatesError;
        // Posting under task.lock ties this runnable to that token, which release cancels.
        task.postRunnable(this, task.lock);
    }
}
