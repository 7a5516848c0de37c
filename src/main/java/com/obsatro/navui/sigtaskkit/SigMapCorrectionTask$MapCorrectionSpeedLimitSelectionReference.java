/*
 * Bridges the manager's speed-limit selection callback to the client's listener type. The task
 * passes it to manager.selectSpeedLimitCorrection, and each callback posts one notification per
 * listener instead of calling the listeners here.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelection;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelectionListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionSpeedLimitSelectionReference extends SigTask.BaseReferenceImpl<MapCorrectionTask.MapCorrectionSpeedLimitSelectionListener> implements MapCorrectionManager$SpeedLimitSelectionListener {
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionSpeedLimitSelectionReference(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionSpeedLimitSelectionListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onSpeedLimitSelection(final MapCorrectionManager$SpeedLimitSelection selection, BoundingBox boundingBox, Wgs84Coordinate coordinate) {
        // The selection, bounding box and coordinate are handed to every notification as the same
        // objects; none of them is copied here.
        if (!this.listeners.isEmpty()) {
            for (MapCorrectionTask.MapCorrectionSpeedLimitSelectionListener listener : this.listeners) {
                this.task.postCallback(new SigMapCorrectionTask$MapCorrectionSpeedLimitSelectionNotification(this.task, listener, this, selection, boundingBox, coordinate, this.listeners));
            }
        }
    }
}
