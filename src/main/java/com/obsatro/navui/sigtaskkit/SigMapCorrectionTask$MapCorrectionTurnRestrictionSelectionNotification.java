/*
 * Delivers an intersection chosen for a turn-restriction correction to one client listener. doRun
 * removes the reference that posted it, then reports true with the intersection, or false with
 * null when the manager passed no intersection.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionTurnRestrictionSelectionNotification extends ListenerSet$Callback<MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener> {
    private final SigTask$BaseReference reference;
    final MapCorrectionTask.Intersection intersection;
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionTurnRestrictionSelectionNotification(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener listener, final SigTask$BaseReference reference, final MapCorrectionTask.Intersection intersection, final ListenerSet<MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener> listeners) {
        super(listeners, listener);
        this.task = task;
        this.reference = reference;
        this.intersection = intersection;
    }

    @Override
    public final void doRun() {
        this.task.removeReference(this.reference);
        // A non-null intersection is not checked further; any such value counts as a successful
        // selection.
        if (this.intersection != null) {
            this.listener.onIntersectionSelected(true, this.intersection);
        } else {
            this.listener.onIntersectionSelected(false, null);
        }
    }
}
