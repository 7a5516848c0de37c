package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUninstallationProgressListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

/**
 * Callback for cancelling an uninstallation job.
 */
final class MapUpdateHandler$UninstallationJobCancelCallback extends MapUpdateHandler$JobCancelCallback {

    /** The uninstall progress listener. */
    final MapUpdateInternals$InternalMapUninstallationProgressListener listener;

    /**
     * Constructor.
     *
     * @param updateInfo The update info for the map update to be canceled.
     * @param listener The uninstall progress listener.
     */
    MapUpdateHandler$UninstallationJobCancelCallback(final SigMapUpdateInfo updateInfo, final MapUpdateInternals$InternalMapUninstallationProgressListener listener) {
        // The base class keeps updateInfo, and onCancelFailed hands it back to the listener.
        super(updateInfo);
        this.listener = listener;
    }

    /**
     * Only a failed cancel is forwarded to the uninstall listener; this class makes no call for a
     * cancel that succeeds.
     */
    @Override
    void onCancelFailed(final MapManagementTask$MapUpdateError errorCode) {
        /* Report the failed cancel to the uninstall listener. */
        listener.onMapUninstallationCancelFailed(updateInfo, errorCode);
    }
}
