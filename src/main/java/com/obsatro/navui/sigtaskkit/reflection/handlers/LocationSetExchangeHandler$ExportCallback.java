/*
 * Holds one pending track export (the track, the target file name and the listener), so that the
 * export result, which arrives later under a request id, can notify the listener that asked for
 * it.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationSetExchangeInternals$InternalLocationSetExportListener;
import com.obsatro.navui.taskkit.route.TrackTask;

final class LocationSetExchangeHandler$ExportCallback { // NO_UCD

    public final TrackTask.TrackDetails trackDetails;

    public final LocationSetExchangeInternals$InternalLocationSetExportListener listener;

    public final String fileName;

    public LocationSetExchangeHandler$ExportCallback(final TrackTask.TrackDetails trackDetails,
            final String fileName,
            final LocationSetExchangeInternals$InternalLocationSetExportListener listener) {
        this.trackDetails = trackDetails;
        this.fileName = fileName;
        this.listener = listener;
    }
}
