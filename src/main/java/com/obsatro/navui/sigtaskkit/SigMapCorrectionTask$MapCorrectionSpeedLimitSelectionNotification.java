/*
 * Delivers a speed-limit selection to one client listener. The reference posts it with the
 * manager's selection plus the bounding box and coordinate from the same callback. doRun removes
 * that reference, spreads the selection's validity, id, speed limit and country into the listener
 * call, and passes the box and coordinate through unchanged.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelection;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionSpeedLimitSelectionNotification extends ListenerSet$Callback<MapCorrectionTask.MapCorrectionSpeedLimitSelectionListener> {
    private final SigTask$BaseReference reference;
    final MapCorrectionManager$SpeedLimitSelection selection;
    private final BoundingBox boundingBox;
    private final Wgs84Coordinate coordinate;
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionSpeedLimitSelectionNotification(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionSpeedLimitSelectionListener listener, final SigTask$BaseReference reference, final MapCorrectionManager$SpeedLimitSelection selection, final BoundingBox boundingBox, final Wgs84Coordinate coordinate, final ListenerSet<MapCorrectionTask.MapCorrectionSpeedLimitSelectionListener> listeners) {
        super(listeners, listener);
        this.task = task;
        this.reference = reference;
        this.selection = selection;
        this.boundingBox = boundingBox;
        this.coordinate = coordinate;
    }

    @Override
    public final void doRun() {
        this.task.removeReference(this.reference);
        // With no selection the listener gets false, id -1, a null box and coordinate, speed limit
        // -1 and COUNTRY_UNKNOWN. The box and coordinate received are dropped in that case.
        if (this.selection != null) {
            this.listener.onSpeedLimitSelected(this.selection.isValid(), this.selection.selectionId(), this.boundingBox, this.coordinate, this.selection.getSpeedLimit(), this.selection.getCountry());
            return;
        }
        this.listener.onSpeedLimitSelected(false, -1, null, null, -1, ISO3166Map.CountryId.COUNTRY_UNKNOWN);
    }
}
