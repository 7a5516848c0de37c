/*
 * Receives the availability answer from the map correction manager and fans it out, posting one
 * AvailabilityNotification per registered listener through the task rather than calling the
 * listeners here.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.util.ISO3166Map;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionAvailabilityReference extends SigTask.BaseReferenceImpl<MapCorrectionTask.MapCorrectionAvailabilityListener> implements MapCorrectionTask.MapCorrectionAvailabilityListener {
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionAvailabilityReference(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionAvailabilityListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onMapCorrectionSession(final EnumSet<MapCorrectionTask.CorrectionType> correctionTypes, final ISO3166Map.CountryId country, int resultCount) {
        // With an empty listener set nothing is posted, so no notification ever passes this
        // reference to removeReference.
        if (!this.listeners.isEmpty()) {
            for (MapCorrectionTask.MapCorrectionAvailabilityListener listener : this.listeners) {
                this.task.postCallback(new SigMapCorrectionTask$MapCorrectionAvailabilityNotification(this.task, listener, this, correctionTypes, country, resultCount, this.listeners));
            }
        }
    }
}
