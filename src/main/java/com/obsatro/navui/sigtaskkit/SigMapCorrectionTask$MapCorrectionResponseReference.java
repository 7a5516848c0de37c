/*
 * Carries one correction report from the task to the manager and carries the answer back. The task
 * registers it with addReference and passes it to one of the manager's apply methods. The manager
 * then calls onCorrectionSuccess or onCorrectionFailed, and report posts a ReportNotification to
 * the single listener. The locationReleased flag, changed only under the object's monitor, means
 * the location is freed once, by whichever comes first: an answer or release.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$CorrectionResponseListener;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

/**
 * Unlike the selection references, this builds its own listener set holding the single report
 * listener. It also keeps a copy of the location that lives until the first answer or release.
 */
final class SigMapCorrectionTask$MapCorrectionResponseReference implements SigTask$BaseReference, MapCorrectionManager$CorrectionResponseListener {
    private final ListenerSet<MapCorrectionTask.MapCorrectionReportListener> listeners;
    private final Location2 location;
    private final MapCorrectionTask.CorrectionType correctionType;
    private boolean locationReleased;
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionResponseReference(SigMapCorrectionTask task, final Location2 location, final MapCorrectionTask.CorrectionType correctionType, final MapCorrectionTask.MapCorrectionReportListener listener) {
        this.task = task;
        this.listeners = new ListenerSet<>();
        this.location = location.copy();
        this.correctionType = correctionType;
        this.listeners.addListener(listener);
    }

    @Override
    public final void release() {
        // Withdraws any report notification posted with this listener set before the reference's
        // own location is released.
        this.task.cancelCallbacks(this.listeners);
        releaseLocation();
    }

    @Override
    public final void onCorrectionSuccess() {
        report(true);
    }

    @Override
    public final void onCorrectionFailed() {
        report(false);
    }

    private synchronized void report(final boolean success) {
        // An answer after release finds the copy released and posts nothing.
        if (!this.locationReleased && !this.listeners.isEmpty()) {
            for (MapCorrectionTask.MapCorrectionReportListener listener : this.listeners) {
                this.task.postCallback(new SigMapCorrectionTask$MapCorrectionReportNotification(this.task, listener, this, this.location, this.correctionType, success, this.listeners));
            }
        }
        // This runs after the loop even when the set is empty, so the reference's location is
        // freed on the first answer in every case. Any later answer, such as a failure after a
        // success, posts nothing.
        releaseLocation();
    }

    private synchronized void releaseLocation() {
        if (!this.locationReleased) {
            this.locationReleased = true;
            this.location.release();
        }
    }
}
