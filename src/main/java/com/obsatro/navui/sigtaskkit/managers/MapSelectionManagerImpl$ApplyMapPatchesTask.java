/*
 * Queued task that re-applies pending map-share patches to the map that is currently active. doRun
 * checks that the map is still active, clears the active map and tells listeners it is gone, then
 * asks the internals to apply the patches with this task as the activation listener. The internals
 * answer through onActiveMap: the first null report is skipped, and the next report ends the task
 * with the manager's active map set to what arrived. onFinished empties the manager's
 * applyMapPatchesTask slot and runs the next queued task, so a later patch request gets a fresh
 * task.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigMapDetails;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapActivationListener;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.util.Log;

/**
 * Internal implementation of {@link MapSelectionManager#onMapWithPendingPatches(MapDetails)} which does the actual applying on the task queue.
 *
 */
final class MapSelectionManagerImpl$ApplyMapPatchesTask extends MapSelectionManagerImpl$MapSelectionQueableTask implements MapSelectionInternals$MapActivationListener {

    private SigMapDetails mapToPatch;
    /**
     * Reset to zero in doRun; the first null activation report after that is ignored, and a second
     * one ends the task with no map.
     */
    private int nullCallbackCount;

    /**
     * Creates a helper object for the boss class with the given map to patch.
     *
     * @param mapSelectionManagerImpl The boss class.
     * @param mapToActivate The map to patch.
     */
    public MapSelectionManagerImpl$ApplyMapPatchesTask(final MapSelectionManagerImpl mapSelectionManagerImpl, final MapDetails mapToActivate) {
        super(mapSelectionManagerImpl);
        // The map is stored as SigMapDetails, so details of any other type throw
        // ClassCastException here.
        this.mapToPatch = (SigMapDetails) mapToActivate;
    }

    /** {@inheritDoc} */
    @Override
    public final void doRun() {
        boolean segmentTi = manager.getContext().allowsMapSharePatching();
        MapDetails activeMapDetails = manager.getActiveMapDetails();

        // If no map is active, or another map became active while this task was queued, the task
        // ends without changing any state.
        if (!mapToPatch.equals(activeMapDetails)) {
            finish();
        } else {
            manager.mapState = TaskContext$MapState.MAP_SHARE_UPDATE;
            // reset the activemap and notify clients
            manager.setActiveMapDetails(null);
            // Listeners drop the old map before patching starts.
            manager.notifyMapActivated((MapDetails) null);
            nullCallbackCount = 0;
            // When patching is not allowed, the map stays cleared and the task finishes without
            // reactivating it.
            if (segmentTi) {
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("applyMapSharePatches(").append(mapToPatch.getHandle()).append(",").append(mapToPatch.getName())
                            .append(")");
                }
                manager.mapSelectionInternals.applyMapSharePatches(mapToPatch, this);
            } else {
                finish();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void doCancel() {
        finish();
    }

    /** {@inheritDoc} */
    @Override
    public final void onActiveMap(final MapDetails details) {
        if (details == null) {
            // Ignore the first null callback
            if (nullCallbackCount == 0) {
                nullCallbackCount++;
                return;
            } else {
                // A second null report means no map came back; the active map stays null.
                manager.mapState = TaskContext$MapState.NO_MAP;
            }
        } else {
            if (mapToPatch.equals(details)) {
                if (Log.messageSequenceChartEnabled) {
                }
            } else {
                // A different map than expected is only logged; it still becomes the active map
                // below.
                if (Log.errorEnabled) {
                    new StringBuilder("maps don't match: desired=").append(mapToPatch).append(" : got=").append(details);
                }
            }
            // Reset the map
            manager.mapState = TaskContext$MapState.NO_MAP;
            manager.setActiveMapDetails(details);
            // Propagate activation when not cancelled
            if (!isCancelled()) {
                // A cancelled task still records the new active map but does not notify listeners.
                manager.notifyMapActivated(details);
            }
        }
        finish();
    }

    /** {@inheritDoc} */
    @Override
    protected final void finish() {
        // The listener is only removed once doRun has set the running flag; finishing a task that
        // never ran skips it.
        if (isRun()) {
            manager.mapSelectionInternals.removeMapActivationListener(this);
        }
        super.finish();
    }

    /** {@inheritDoc} */
    @Override
    protected final void onFinished() {
        // Freeing the slot lets onMapWithPendingPatches create a new task.
        manager.applyMapPatchesTask = null;
        manager.runNext();
    }

    public final void setMapToPatch(final MapDetails mapToPatch) {
        // Once applyMapSharePatches has been issued the target is fixed, so a retarget only takes
        // effect before the task runs.
        if (!isRun()) {
            this.mapToPatch = (SigMapDetails) mapToPatch;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onMapShareError(final int errorCode) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("MAP_PATCH(FAIL,").append(errorCode).append(")");
        }
        // Reset the map
        manager.setReason(TaskContext$MapState.NO_MAP);
        manager.setActiveMapDetails(null);
        // Listeners receive null, the value just stored as the active map.
        manager.notifyMapActivated(manager.getActiveMapDetails());
    }
}
