/*
 * Delivers a driving-direction selection to one client listener once the task runs the posted
 * callback. doRun removes the reference that posted it from the task, then unpacks the manager's
 * selection into the listener's separate arguments.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelection;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionDrivingDirectionSelectionNotification extends ListenerSet$Callback<MapCorrectionTask.MapCorrectionDrivingDirectionSelectionListener> {
    private final SigTask$BaseReference reference;
    final MapCorrectionManager$DrivingDirectionSelection selection;
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionDrivingDirectionSelectionNotification(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionDrivingDirectionSelectionListener listener, final SigTask$BaseReference reference, final MapCorrectionManager$DrivingDirectionSelection selection, final ListenerSet<MapCorrectionTask.MapCorrectionDrivingDirectionSelectionListener> listeners) {
        super(listeners, listener);
        this.task = task;
        this.reference = reference;
        this.selection = selection;
    }

    @Override
    public final void doRun() {
        this.task.removeReference(this.reference);
        // A null selection means no match: the listener gets false, id -1, and null for both
        // points and the direction. A non-null selection always reports true, because no validity
        // flag is read here, unlike the speed limit and street notifications.
        if (this.selection != null) {
            Wgs84CoordinateWithHeading fromPoint = this.selection.getFromPoint();
            Wgs84CoordinateWithHeading toPoint = this.selection.getToPoint();
            MapCorrectionTask.DrivingDirection direction = this.selection.getDrivingDirection();
            this.listener.onDrivingDirectionSelected(true, this.selection.selectionId(), fromPoint, toPoint, direction);
            return;
        }
        this.listener.onDrivingDirectionSelected(false, -1, null, null, null);
    }
}
