/*
 * Listens to map download events from the map management task, remembers the most recent download
 * failure, and acts once the whole download queue has drained. Failure callbacks only record an
 * error. The queue-completed callback reports that error once, picks the regions to install, and
 * then either shows the install progress screen or offers installation. Calling
 * requestInstalledMapsRefresh before the queue drains makes that callback take its regions from
 * the task's installed-map data instead of from its own argument.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mapappkit.ProgressScreen$ScreenType;
import com.obsatro.navui.mapappkit.UpdateScreen;
import com.obsatro.navui.sigmapappkit.util.ErrorUtils;
import com.obsatro.navui.sigmapappkit.util.MscFormattingUtils;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Global controller for map update downloading. Reports download errors and, once all queued downloads are completed,
 * offers installation or shows the installation progress screen.
 */
class SigMapGlobalDownloadController extends SigMapBaseGlobalMapChangeController
        implements MapManagementTask.MapUpdateDownloadProgressListener {
    /**
     * Source of the installed-map data read when a refresh has been requested; it also supplies
     * the message sequence chart tag.
     */
    private final MapManagementTask mapManagementTask;
    /**
     * Set by requestInstalledMapsRefresh and cleared by the next queue-completed callback, so one
     * request affects exactly one drained queue.
     */
    private boolean installedMapsPending;
    /**
     * Holds SUCCESS until a download fails. Each failure overwrites it, so if regions A and then B
     * fail in one queue, only B's error is reported.
     */
    private MapManagementTask$MapUpdateError downloadError = MapManagementTask$MapUpdateError.SUCCESS;

    SigMapGlobalDownloadController(final AppContext appContext, final SigMapAppContext sigMapAppContext,
            final MapManagementTask mapManagementTask) {
        super(appContext, sigMapAppContext);
        this.mapManagementTask = mapManagementTask;
    }


    @Override
    public void onMapUpdateDownloadProgress(final MapRegion mapRegion, final int progressPercentage) {
        if (Log.messageSequenceChartEnabled) {
            mapManagementTask.getMSCTag();
            new StringBuilder("onMapUpdateDownloadProgress(").append(mapRegion.getName()).append(",")
                    .append(progressPercentage).append(")");
        }
    }


    @Override
    public void onMapDownloadComplete(final MapRegion downloadedMap) {
        if (Log.messageSequenceChartEnabled) {
            mapManagementTask.getMSCTag();
            new StringBuilder("onMapDownloadComplete(").append(downloadedMap.getName()).append(")");
        }
    }


    @Override
    public void onMapDownloadQueued(final MapRegion queuedMap) {
        if (Log.messageSequenceChartEnabled) {
            mapManagementTask.getMSCTag();
            new StringBuilder("onMapDownloadQueued(").append(queuedMap.getName()).append(")");
        }
    }


    @Override
    public void onMapDownloadFailed(final MapRegion failedMap, final MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            mapManagementTask.getMSCTag();
            new StringBuilder("onMapDownloadFailed(").append(failedMap.getName()).append(",").append(error)
                    .append(")");
        }
        // The error is only stored here and is shown when the whole queue completes, so one dialog
        // covers the batch rather than one dialog per region.
        downloadError = error;
    }


    @Override
    public void onMapDownloadCancelled(final MapRegion cancelledMap) {
        if (Log.messageSequenceChartEnabled) {
            mapManagementTask.getMSCTag();
            new StringBuilder("onMapDownloadCancelled(").append(cancelledMap.getName()).append(")");
        }
    }


    @Override
    public void onMapDownloadCancelFailed(final MapRegion cancelRequestedMap, final MapManagementTask$MapUpdateError error) {
        // Do Nothing
    }


    @Override
    public void onAllQueuedDownloadsCompleted(final List<MapRegion> downloadedMaps) {
        if (Log.messageSequenceChartEnabled) {
            mapManagementTask.getMSCTag();
            new StringBuilder("onAllQueuedDownloadsCompleted(")
                    .append(MscFormattingUtils.getRegionStringFromCollection(downloadedMaps)).append(")");
        }
        // Reporting and resetting come before choosing regions, so the error surfaces even when
        // nothing is left to install and does not carry over into the next queue.
        if (downloadError != MapManagementTask$MapUpdateError.SUCCESS) {
            ErrorUtils.showMapUpdateError(appContext, downloadError);
            downloadError = MapManagementTask$MapUpdateError.SUCCESS;
        }
        // A fresh list is filled rather than using either source directly, so neither the callback
        // argument nor the task's list is modified.
        List<MapRegion> downloads = new ArrayList<>();
        // With a pending refresh, the task's downloaded updates replace the callback's list. The
        // flag is cleared first so that later completions fall back to the argument.
        if (installedMapsPending) {
            installedMapsPending = false;
            CategorizedMapRegions maps = mapManagementTask.getInstalledMaps();
            // A null result leaves the list empty, so nothing is shown for this completion beyond
            // any error dialog.
            if (maps != null) {
                downloads.addAll(maps.getDownloadedUpdates());
            }
        }
        else {
            downloads.addAll(downloadedMaps);
        }

        // An empty result, meaning nothing was downloaded or there was no installed-map data, ends
        // here with at most the error dialog.
        if (downloads.size() > 0) {
            // If the user is already on the update screen, the install progress screen is shown
            // straight away; anywhere else, the user is asked first through offerInstall.
            if (this.appContext.getSystemPort().getCurrentScreen() instanceof UpdateScreen) {
                this.showProgressScreen(downloads, ProgressScreen$ScreenType.INSTALL);
            }
            else {
                offerInstall(downloads);
            }
        }
    }


    /**
     * This only takes effect if called before the queue finishes, and calling it twice before then
     * is the same as calling it once.
     */
    final void requestInstalledMapsRefresh() {
        this.installedMapsPending = true;
    }

}
