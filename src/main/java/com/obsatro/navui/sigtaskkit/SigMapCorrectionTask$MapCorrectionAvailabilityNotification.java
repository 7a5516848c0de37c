/*
 * Delivers one availability answer to one client listener. A MapCorrectionAvailabilityReference
 * posts one of these through the task for each listener it holds. When the task runs it, doRun
 * first hands that reference to task.removeReference, then passes the correction types, country
 * and result count to the listener unchanged.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.util.ISO3166Map;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionAvailabilityNotification extends ListenerSet$Callback<MapCorrectionTask.MapCorrectionAvailabilityListener> {
    private final SigTask$BaseReference reference;
    private final EnumSet<MapCorrectionTask.CorrectionType> correctionTypes;
    private final ISO3166Map.CountryId country;
    private final int resultCount;
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionAvailabilityNotification(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionAvailabilityListener listener, SigTask$BaseReference reference, final EnumSet<MapCorrectionTask.CorrectionType> correctionTypes, final ISO3166Map.CountryId country, final int resultCount, final ListenerSet<MapCorrectionTask.MapCorrectionAvailabilityListener> listeners) {
        super(listeners, listener);
        this.task = task;
        this.correctionTypes = correctionTypes;
        this.reference = reference;
        this.country = country;
        this.resultCount = resultCount;
    }

    @Override
    public final void doRun() {
        // Removal comes before the listener call, so the reference is removed even if the listener
        // throws.
        this.task.removeReference(this.reference);
        this.listener.onMapCorrectionSession(this.correctionTypes, this.country, this.resultCount);
    }
}
