/*
 * Bridges the manager's street-name selection callback to the client's street listener. The task
 * hands it to manager.selectStreetNameCorrection after registering it with addReference.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetNameSelectionListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetSelection;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionStreetSelectionReference extends SigTask.BaseReferenceImpl<MapCorrectionTask.MapCorrectionStreetSelectionListener> implements MapCorrectionManager$StreetNameSelectionListener {
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionStreetSelectionReference(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionStreetSelectionListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onStreetSelection(final MapCorrectionManager$StreetSelection selection) {
        // Posts one street notification per listener, each holding this reference so that its
        // doRun can remove it; an empty set posts nothing.
        if (!this.listeners.isEmpty()) {
            for (MapCorrectionTask.MapCorrectionStreetSelectionListener listener : this.listeners) {
                this.task.postCallback(new SigMapCorrectionTask$MapCorrectionStreetSelectionNotification(this.task, listener, this, selection, this.listeners));
            }
        }
    }
}
