/*
 * Reports the outcome of an applied correction to one report listener.
 * MapCorrectionResponseReference posts it with the success flag from the manager's answer. doRun
 * removes that reference and calls either the success or the failure method with the location and
 * correction type. Because it extends ResourceCallback, it also has a doCancel path that releases
 * the location it holds.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionReportNotification extends ListenerSet$ResourceCallback<MapCorrectionTask.MapCorrectionReportListener> {
    private final SigTask$BaseReference reference;
    private final Location2 location;
    private final MapCorrectionTask.CorrectionType correctionType;
    private final boolean success;
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionReportNotification(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionReportListener listener, final SigTask$BaseReference reference, final Location2 location, final MapCorrectionTask.CorrectionType correctionType, final boolean success, final ListenerSet<MapCorrectionTask.MapCorrectionReportListener> listeners) {
        super(listeners, listener);
        this.task = task;
        this.reference = reference;
        this.success = success;
        // Keeps the result of location.copy() instead of the reference's location, because the
        // reference releases its own location right after posting; doCancel releases this one.
        this.location = location.copy();
        this.correctionType = correctionType;
    }

    @Override
    public final void doRun() {
        this.task.removeReference(this.reference);
        if (this.success) {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.MAP_CORRECTION_REPORT_SUCCESS);
            }
            this.listener.onMapCorrectionReported(this.location, this.correctionType);
        } else {
            this.listener.onMapCorrectionReportFailure(this.location, this.correctionType);
        }
    }

    @Override
    public final void doCancel() {
        this.location.release();
    }
}
