/*
 * Routes a failed cancellation of a download job to the download listener as an ordinary download
 * failure. In CombinedDownloadAndInstallQuery that counts the item as both a finished download and
 * a finished installation, and may start installing the batch.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUpdateDownloadProgressListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

final class MapUpdateHandler$DownloadJobCancelCallback extends MapUpdateHandler$JobCancelCallback {

    MapUpdateHandler$DownloadJobCancelCallback(final SigMapUpdateInfo updateInfo,
            final MapUpdateInternals$InternalMapUpdateDownloadProgressListener downloadListener) {
        super(updateInfo);
        this.downloadListener = downloadListener;
    }

    @Override
    final void onCancelFailed(final MapManagementTask$MapUpdateError error) {
        // This uses onMapDownloadFailed, the same path as a failed download, rather than
        // onMapDownloadCancelFailed.
        this.downloadListener.onMapDownloadFailed(this.updateInfo, error);
    }

    final MapUpdateInternals$InternalMapUpdateDownloadProgressListener downloadListener;
}
