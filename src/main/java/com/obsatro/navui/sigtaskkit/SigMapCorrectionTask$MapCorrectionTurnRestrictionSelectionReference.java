/*
 * Serves two requests with one listener type. The task creates it in both
 * selectForTurnRestrictionCorrection and selectEntryRoadAt, and the manager answers through
 * onTurnRestrictionSelection or onEntryRoadSelected. Each callback posts its own kind of
 * notification, an intersection one or an entry-road one, to each listener in the inherited set.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$TurnRestrictionSelectionListener;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionTurnRestrictionSelectionReference extends SigTask.BaseReferenceImpl<MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener> implements MapCorrectionManager$TurnRestrictionSelectionListener {
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionTurnRestrictionSelectionReference(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onTurnRestrictionSelection(final MapCorrectionTask.Intersection intersection) {
        if (!this.listeners.isEmpty()) {
            for (MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener listener : this.listeners) {
                this.task.postCallback(new SigMapCorrectionTask$MapCorrectionTurnRestrictionSelectionNotification(this.task, listener, this, intersection, this.listeners));
            }
        }
    }

    @Override
    public final void onEntryRoadSelected(final MapCorrectionTask.Intersection.EntryRoad road) {
        // Entry roads go to EntryRoadSelectionNotification, which calls onEntryRoadSelected on the
        // client listener instead of onIntersectionSelected.
        if (!this.listeners.isEmpty()) {
            for (MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener listener : this.listeners) {
                this.task.postCallback(new SigMapCorrectionTask$MapCorrectionEntryRoadSelectionNotification(this.task, listener, this, road, this.listeners));
            }
        }
    }
}
