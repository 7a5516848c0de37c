/*
 * Delivers an entry road picked at an intersection to a turn-restriction listener. It is posted by
 * the turn-restriction selection reference's onEntryRoadSelected, which the task sets up in
 * selectEntryRoadAt. doRun removes that reference before calling onEntryRoadSelected on the client
 * listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionEntryRoadSelectionNotification extends ListenerSet$Callback<MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener> {
    private final SigTask$BaseReference reference;
    final MapCorrectionTask.Intersection.EntryRoad entryRoad;
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionEntryRoadSelectionNotification(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener listener, final SigTask$BaseReference reference, final MapCorrectionTask.Intersection.EntryRoad entryRoad, final ListenerSet<MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener> listeners) {
        super(listeners, listener);
        this.task = task;
        this.reference = reference;
        this.entryRoad = entryRoad;
    }

    @Override
    public final void doRun() {
        this.task.removeReference(this.reference);
        // The entry road is passed through as received, even when null; no substitute is made
        // here.
        this.listener.onEntryRoadSelected(this.entryRoad);
    }
}
