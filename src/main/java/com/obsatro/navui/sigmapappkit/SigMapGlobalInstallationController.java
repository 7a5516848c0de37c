/*
 * Tracks map installation events from the map management task and supplies the shared behaviour
 * around them. installMapRegions opens the install progress screen for the given regions, and
 * failure callbacks record the latest error. The all-installations-completed callback reports that
 * error once, resets it and logs a completion event. The progress, single-completion and
 * cancellation callbacks only build trace text, and only when message sequence chart logging is
 * on.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mapappkit.ProgressScreen$ScreenType;
import com.obsatro.navui.sigmapappkit.util.ErrorUtils;
import com.obsatro.navui.sigmapappkit.util.MscFormattingUtils;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Internal global map installation controller. All global behaviour should be captured here (e.g. showing progress bar).
 */
class SigMapGlobalInstallationController extends SigMapBaseGlobalMapChangeController
        implements MapManagementTask.MapUpdateInstallationProgressListener {
    private final String installationId;
    /**
     * SUCCESS means no failure has been seen since the last completed queue. Each failure
     * overwrites it, so only the last error of a batch is shown.
     */
    private MapManagementTask$MapUpdateError installationError = MapManagementTask$MapUpdateError.SUCCESS;

    SigMapGlobalInstallationController(final AppContext appContext, final SigMapAppContext sigMapAppContext,
            final String installationId) {
        super(appContext, sigMapAppContext);
        this.installationId = installationId;
    }


    /**
     * Display action screen to provide installation feedback.
     *
     * @param regionsToInstall regions to show the installation progress for
     */
    final void installMapRegions(List<MapRegion> regionsToInstall) {
        if (Log.debugEnabled) {
            new StringBuilder("installMapRegions: ").append(regionsToInstall);
        }
        this.showProgressScreen(regionsToInstall, ProgressScreen$ScreenType.INSTALL);
    }

    //
    // MapUpdateInstallationProgressListener
    //

    @Override
    public void onMapUpdateInstallationProgress(final MapRegion region, final int progressPercentage) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onMapUpdateInstallationProgress(").append(region.getName()).append(",")
                    .append(progressPercentage).append(")");
        }
    }


    @Override
    public void onMapInstallationComplete(final MapRegion region) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onMapInstallationComplete(").append(region.getName()).append(")");
        }
    }


    @Override
    public void onMapInstallationFailed(final MapRegion region, final MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onMapInstallationFailed(").append(region.getName()).append(",").append(error)
                    .append(")");
        }
        // The error is only recorded here; the dialog waits for onAllQueuedInstallationsCompleted,
        // so a batch with several failures shows one error.
        installationError = error;
    }


    /**
     * Called once the installation queue drains. installedMaps and updatedMaps are read only for
     * trace text, and neither the error dialog nor the event log depends on them.
     */
    @Override
    public void onAllQueuedInstallationsCompleted(final List<MapRegion> installedMaps, final List<MapRegion> updatedMaps) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder argument = new StringBuilder();
            argument.append("installed=("); //$NON-NLS-1$
            // An empty list is written as the word null; for example, no new installs and one
            // update gives installed=(null),updated=(<region>).
            if (installedMaps.isEmpty()) {
                argument.append("null"); //$NON-NLS-1$
            }
            else {
                argument.append(MscFormattingUtils.getRegionStringFromCollection(installedMaps));
            }
            argument.append("),updated=("); //$NON-NLS-1$
            if (updatedMaps.isEmpty()) {
                argument.append("null)"); //$NON-NLS-1$
            }
            else {
                argument.append(MscFormattingUtils.getRegionStringFromCollection(updatedMaps)).append(")"); //$NON-NLS-1$
            }
            new StringBuilder("onAllQueuedInstallationsCompleted(").append(argument.toString()).append(")");
        }
        // Reset after showing so that a failure from this batch is not reported again after the
        // next batch, which may succeed fully.
        if (installationError != MapManagementTask$MapUpdateError.SUCCESS) {
            ErrorUtils.showMapUpdateError(appContext, installationError);
            this.installationError = MapManagementTask$MapUpdateError.SUCCESS;
        }
        // The completion event is logged whether or not an installation error occurred.
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MAP_UPDATES_INSTALL_COMPLETE);
        }
    }


    @Override
    public void onMapInstallationCancelled(final MapRegion cancelledMap) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onMapInstallationCancelled(").append(cancelledMap.getName()).append(")");
        }
    }


    @Override
    public void onMapInstallationCancelFailed(final MapRegion cancelRequestedMap, final MapManagementTask$MapUpdateError error) {
        // Do Nothing

    }
}
