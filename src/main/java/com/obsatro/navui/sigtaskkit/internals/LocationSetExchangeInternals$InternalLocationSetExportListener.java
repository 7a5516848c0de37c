/*
 * Listener told whether exporting track details to an export location succeeded or failed.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Internal callback interface for location set export.
 */
public interface LocationSetExchangeInternals$InternalLocationSetExportListener {
    void onExportComplete(TrackTask.TrackDetails trackDetails, String exportLocation);
    /**
     * Receives the same details and location as on success, plus the error value.
     */
    void onExportFailed(TrackTask.TrackDetails trackDetails, String exportLocation, LocationSetExchangeTask$LocationSetExchangeError error);
}
