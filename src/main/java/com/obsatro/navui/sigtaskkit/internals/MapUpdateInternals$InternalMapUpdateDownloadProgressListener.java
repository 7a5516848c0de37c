/*
 * Receives the course of downloading a map update: progress, queueing, completion, cancellation, a
 * cancellation that failed, and a failure. Each callback names the SigMapUpdateInfo concerned, and
 * both failure callbacks also carry a MapUpdateError.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

public interface MapUpdateInternals$InternalMapUpdateDownloadProgressListener {

    void onMapUpdateDownloadProgress(SigMapUpdateInfo updateInfo, int progress);
    void onMapDownloadQueued(SigMapUpdateInfo updateInfo);
    void onMapDownloadComplete(SigMapUpdateInfo updateInfo);
    void onMapDownloadCancelled(SigMapUpdateInfo updateInfo);
    void onMapDownloadCancelFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error);
    void onMapDownloadFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error);

}
