package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUninstallationProgressListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Map uninstall work: downloads and installs the given update packages.
 *
 * Download progress is reported as 0%-50% and install progress as 50%-100% of the uninstallation.
 */
final class MapUpdateHandler$MapUninstallQuery extends MapUpdateHandler$CombinedDownloadAndInstallQuery {

    /** The MapUpdateHandler module. */
    final MapUpdateHandler handler;
    /** Listener to notify of uninstallation. */
    private final MapUpdateInternals$InternalMapUninstallationProgressListener listener;

    /**
     * Construct query.
     * @param handler module we belong to.
     * @param listener listener to notify of uninstallation progress and completion or failure.
     * @param updates the updates to do uninstallation for.
     */
    MapUpdateHandler$MapUninstallQuery(final MapUpdateHandler handler, final MapUpdateInternals$InternalMapUninstallationProgressListener listener, final List<SigMapUpdateInfo> updates) {
        super(handler, (byte) 0);
        this.handler = handler;
        // The given list is kept by reference; download, install and completion counts all refer
        // to it.
        this.allUpdates = updates;
        this.listener = listener;
    }


    @Override
    public void start() {
        // Downloading starts straight away, with no catalog query first.
        handler.downloadMapUpdatePackages(allUpdates, this);
    }

    @Override
    public void onMapUpdateInstallationProgress(final SigMapUpdateInfo update, final int progress) {
        // Install progress fills the upper half of the range: 0 gives 50, 40 gives 70 and 100
        // gives 100.
        listener.onMapUninstallationProgress(update, (int) (progress / 100.0f * 50.0f + 50.0f));
    }

    @Override
    public void onMapInstallationFailed(final SigMapUpdateInfo update, final MapManagementTask$MapUpdateError error) {
        /* Report uninstall failure, then let super handle it as well. */
        listener.onMapUninstallationFailed(update, error);
        super.onMapInstallationFailed(update, error);
    }

    @Override
    public void onMapInstallationCancelled(final SigMapUpdateInfo update) {
        /* Let super do it's thing first. */
        super.onMapInstallationCancelled(update);
        listener.onMapUninstallationCancelled(update);
    }

    @Override
    public void onMapDownloadCancelled(final SigMapUpdateInfo update) {
        super.onMapDownloadCancelled(update);
        // A cancelled download is reported to the listener the same way as a cancelled install,
        // after the base class has handled it.
        listener.onMapUninstallationCancelled(update);
    }

    @Override
    public void onMapUpdateDownloadProgress(final SigMapUpdateInfo update, final int progress) {
        // Download progress fills the lower half of the range. The value is truncated, so 50 gives
        // 25, 99 gives 49 and 100 gives 50.
        final int percentNumber = (int) ((progress / 100.0f) * 50.0f);

        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQuery").append("onMapUpdateDownloadProgress ").append(percentNumber).append("% for: ").append(update.toString());
        }
        listener.onMapUninstallationProgress(update, percentNumber);
    }

    @Override
    public void onMapDownloadComplete(final SigMapUpdateInfo update) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQuery").append("onMapDownloadComplete for: ").append(update.toString());
        }
        // 50 marks the boundary between the download and install halves and is sent before the
        // base class handles the completed download.
        listener.onMapUninstallationProgress(update, 50);

        /* At download complete, let super handle it. */
        super.onMapDownloadComplete(update);
    }

    @Override
    public void onMapDownloadFailed(final SigMapUpdateInfo update, final MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQuery").append("onMapDownloadFailed for: ").append(update.toString());
        }
        // Here the listener hears of the failure before the base class does, as with a failed
        // install.
        listener.onMapUninstallationFailed(update, error);
        /* Let super do it's thing, as well. */
        super.onMapDownloadFailed(update, error);
    }


    @Override
    protected void onJobsFinished() {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQuery").append("handleIfAllInstalled mInstallJobsFinished: ").append(installsFinished).append(", mPackageListSize: ")
            .append(allUpdates.size());
        }
        // Completion is reported only after every update's install has finished, and then once for
        // each installed info.
        if (installsFinished >= allUpdates.size()) {
            for (final SigMapUpdateInfo info : installed) {
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("CombinedDownloadAndInstallQuery").append("onMapUninstallationComplete for: ").append(info.toString());
                }
                listener.onMapUninstallationComplete(info);
            }
        }
    }
}
