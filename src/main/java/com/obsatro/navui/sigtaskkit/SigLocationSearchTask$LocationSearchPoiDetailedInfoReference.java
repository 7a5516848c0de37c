/*
 * Carries a POI detailed-information lookup from the location info manager back to the task's
 * callbacks. The constructor registers the callback with the inherited reference base and keeps
 * its own copy of the POI. When the manager answers, one notification per listener still in the
 * set is posted through the task, and each notification takes a further copy of the POI for its
 * own use.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiDetailedInfoCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$LocationSearchPoiDetailedInfoCallback;

import java.util.List;
import java.util.Map;

/**
 * A callback for receiving the detailed information of a POI which can be called back asynchronously.
 */
final class SigLocationSearchTask$LocationSearchPoiDetailedInfoReference extends
        SigTask.BaseReferenceImpl<LocationSearchTask$LocationSearchPoiDetailedInfoCallback> implements
        LocationInfoManager$LocationInfoPoiDetailedInfoCallback {

    /**
     * The POI for which detailed information is requested by this callback.
     */
    private final SigPoi2 poi;

    final SigLocationSearchTask task;

    public SigLocationSearchTask$LocationSearchPoiDetailedInfoReference(final SigLocationSearchTask task,
            final LocationSearchTask$LocationSearchPoiDetailedInfoCallback listener,
            final SigPoi2 poi) {
        super(task, listener);
        this.task = task;
        // This copy is the one each posted notification copies from; it is released below when no
        // listener is left to receive the answer.
        this.poi = (SigPoi2) poi.copy();
    }

    @Override
    public final void onPoiDetailedInformation(final Map<String, List<String>> info) {
        if (!listeners.isEmpty()) {
            for (final LocationSearchTask$LocationSearchPoiDetailedInfoCallback listener : listeners) {
                task.postCallback(new SigLocationSearchTask$PoiDetailedInfoNotification(task, listener, this, poi,
                        info, listeners));
            }
        } else {
            // With no listener left there is nothing to post, so the copy taken in the constructor
            // is released here.
            poi.release();
        }
    }
}
