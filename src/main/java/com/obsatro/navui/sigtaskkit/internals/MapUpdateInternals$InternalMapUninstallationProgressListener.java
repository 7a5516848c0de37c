/*
 * Receives the course of uninstalling a map update: progress, completion, cancellation, a
 * cancellation that failed, and a failure. Each callback names the SigMapUpdateInfo concerned, and
 * both failure callbacks also carry a MapUpdateError.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

public interface MapUpdateInternals$InternalMapUninstallationProgressListener {

    void onMapUninstallationProgress(SigMapUpdateInfo updateInfo, int progress);
    void onMapUninstallationComplete(SigMapUpdateInfo updateInfo);
    void onMapUninstallationCancelled(SigMapUpdateInfo updateInfo);
    void onMapUninstallationCancelFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error);
    void onMapUninstallationFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error);

}
