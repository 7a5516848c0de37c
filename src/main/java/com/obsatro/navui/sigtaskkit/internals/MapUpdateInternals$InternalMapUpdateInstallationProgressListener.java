/*
 * Receives the course of installing a map update: progress, completion, cancellation, a
 * cancellation that failed, and a failure. Each callback names the SigMapUpdateInfo concerned, and
 * both failure callbacks also carry a MapUpdateError.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

public interface MapUpdateInternals$InternalMapUpdateInstallationProgressListener {

    void onMapUpdateInstallationProgress(SigMapUpdateInfo updateInfo, int progress);
    void onMapInstallationComplete(SigMapUpdateInfo updateInfo);
    void onMapInstallationCancelled(SigMapUpdateInfo updateInfo);
    void onMapInstallationCancelFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error);
    void onMapInstallationFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error);

}
