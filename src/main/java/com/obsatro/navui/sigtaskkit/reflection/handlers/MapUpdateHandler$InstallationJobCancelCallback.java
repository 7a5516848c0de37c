/*
 * Routes a failed cancellation of an installation job to the installation listener's
 * cancel-failure callback. In CombinedDownloadAndInstallQuery that callback only logs, so no
 * counter moves and onJobsFinished is not called.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUpdateInstallationProgressListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

final class MapUpdateHandler$InstallationJobCancelCallback extends MapUpdateHandler$JobCancelCallback {

    MapUpdateHandler$InstallationJobCancelCallback(final SigMapUpdateInfo updateInfo,
            final MapUpdateInternals$InternalMapUpdateInstallationProgressListener installListener) {
        super(updateInfo);
        this.installListener = installListener;
    }

    @Override
    final void onCancelFailed(final MapManagementTask$MapUpdateError error) {
        this.installListener.onMapInstallationCancelFailed(this.updateInfo, error);
    }

    final MapUpdateInternals$InternalMapUpdateInstallationProgressListener installListener;
}
