/*
 * One posted delivery of POI detailed information to a single listener. It holds its own copy of
 * the POI; running it first removes the originating reference from the task and then calls the
 * listener, and both doRun and doCancel release the copy.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.taskkit.search.LocationSearchTask$LocationSearchPoiDetailedInfoCallback;

import java.util.List;
import java.util.Map;

final class SigLocationSearchTask$PoiDetailedInfoNotification extends
        ListenerSet$ResourceCallback<LocationSearchTask$LocationSearchPoiDetailedInfoCallback> {

    private final Map<String, List<String>> info;

    private final SigTask$BaseReference reference;

    private final SigPoi2 poi;

    final SigLocationSearchTask task;

    public SigLocationSearchTask$PoiDetailedInfoNotification(SigLocationSearchTask task,
            final LocationSearchTask$LocationSearchPoiDetailedInfoCallback callback,
            final SigTask$BaseReference reference, final SigPoi2 poi,
            final Map<String, List<String>> info, final ListenerSet listeners) {
        // The listener set is the one of the originating reference, passed in by it.
        super(listeners, callback);
        this.task = task;
        this.reference = reference;
        this.poi = (SigPoi2) poi.copy();
        this.info = info;
    }

    @Override
    public final void doRun() {
        task.removeReference(reference);
        listener.onPoiDetailedInformation(info);
        poi.release();
    }

    @Override
    public final void doCancel() {
        poi.release();
    }

}
