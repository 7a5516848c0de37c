package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$ExportResult;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;

import java.util.List;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Listener for asynchronous notification of location set exports.
 */
public interface LocationSetExchangeManager$InternalExportListener {

    /**
     * <p>
     * Notification that all currently queued export requests have completed. When this event occurs, the manager has processed
     * all requests currently present within the queue. Requests added after this event will cause a new call to
     * {@link #onAllQueuedExportsComplete}.
     * </p>
     * 
     * @param successes An ordered list of export results for tasks that completed successfully during the last exporting session.
     * @param errors An ordered list of export results for tasks that failed during the last exporting session.
     */
    void onAllQueuedExportsComplete(List<LocationSetExchangeTask$ExportResult> successes, List<LocationSetExchangeTask$ExportResult> errors);

    /**
     * Notification that the export of a track completed.
     *
     * @param track the exported track
     * @param exportPath the extended path exported including file extension
     * @return true if the event was consumed and should not be passed further by the manager, false otherwise
     */
    boolean onExportComplete(TrackTask.TrackDetails track, String exportPath);

    /**
     * Notification that an invocation of export has failed.
     *
     * @param track the track that failed to be exported
     * @param importError the error that occurred
     * @return true if the event was consumed and should not be passed further by the manager, false otherwise
     */
    boolean onExportFailed(TrackTask.TrackDetails track, LocationSetExchangeTask$LocationSetExchangeError importError);
}
