/*
 * Adapts the manager's driving-direction listener to the client's listener type. The task passes
 * this object to manager.selectDrivingDirectionCorrection, and each selection it receives is
 * posted as one notification per listener in the set inherited from BaseReferenceImpl.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelection;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelectionListener;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionDrivingDirectionSelectionReference extends SigTask.BaseReferenceImpl<MapCorrectionTask.MapCorrectionDrivingDirectionSelectionListener> implements MapCorrectionManager$DrivingDirectionSelectionListener {
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionDrivingDirectionSelectionReference(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionDrivingDirectionSelectionListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onDrivingDirectionSelection(final MapCorrectionManager$DrivingDirectionSelection selection) {
        if (!this.listeners.isEmpty()) {
            for (MapCorrectionTask.MapCorrectionDrivingDirectionSelectionListener listener : this.listeners) {
                // Every notification posted in this loop gets the same selection object, and each
                // one also carries this reference so that its doRun can remove it.
                this.task.postCallback(new SigMapCorrectionTask$MapCorrectionDrivingDirectionSelectionNotification(this.task, listener, this, selection, this.listeners));
            }
        }
    }
}
