/*
 * Keeps three lists of map regions (update available, downloading, downloaded) in step with
 * callbacks from MapManagementTask. After every change it republishes a badge icon and the number
 * of available updates. Each download, installation, automatic-update and installed-maps callback
 * sends its region through one of four helpers: markAvailable, markDownloading, markDownloaded or
 * clearRegion. Each helper leaves the region in at most one list and then calls updateBadge.
 * updateBadge reads the lists again each time, so the published values always match the latest
 * change.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigmapappkit.util.MscFormattingUtils;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateDownloadListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapRegionsListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUpdateDownloadProgressListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUpdateInstallationProgressListener;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo.MapUpdateStatus;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks which map regions have an update available, are downloading or are downloaded, and publishes
 * the matching badge icon and the number of available updates.
 */
public class SigMapGlobalBadgeController extends SigMapBaseGlobalMapChangeController implements
        MapUpdateDownloadProgressListener, MapRegionsListener, MapUpdateInstallationProgressListener,
        AutomaticUpdateDownloadListener {

    /**
     * Used only for the MSC tag in the trace text. Region state never comes from the task
     * directly; it comes from the callback arguments.
     */
    private final MapManagementTask mapManagementTask;

    /**
     * Theme attribute id published as the badge value while any region is downloading. It takes
     * priority over downloadedBadgeIcon.
     */
    private static final int downloadingBadgeIcon = R.attr.mapUpdateDownloadingBadgeIcon;

    /**
     * Published only when nothing is downloading but at least one region is downloaded.
     */
    private static final int downloadedBadgeIcon = R.attr.mapUpdateDownloadedBadgeIcon;

    /**
     * Installed regions whose update has not started. Only the size of this list is published; it
     * never affects which icon is chosen.
     */
    private final List<MapRegion> availableRegions = new CopyOnWriteArrayList<MapRegion>();

    /**
     * Regions with a manual or automatic download in progress. Any entry here selects the
     * downloading icon.
     */
    private final List<MapRegion> downloadingRegions = new CopyOnWriteArrayList<MapRegion>();

    /**
     * Regions whose update is downloaded but not installed. This includes regions whose
     * installation is still running, failed or was cancelled.
     */
    private final List<MapRegion> downloadedRegions = new CopyOnWriteArrayList<MapRegion>();

    /**
     * Package-private: SigMapGlobalController builds it. That class registers it on four listener
     * kinds of the same task and removes all four on release.
     */
    SigMapGlobalBadgeController(AppContext appContext, SigMapAppContext sigMapAppContext, MapManagementTask mapManagementTask) {
        super(appContext, sigMapAppContext);
        this.mapManagementTask = mapManagementTask;
    }

    /**
     * Sorts regions again from a full installed-maps listing. Nothing happens unless error is
     * SUCCESS. Only uncategorized regions are examined, so a region missing from that list keeps
     * whatever state it had before.
     */
    @Override
    public void onInstalledMapsRetrieved(CategorizedMapRegions categorizedMapRegions, MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onInstalledMapsRetrieved: ").append(categorizedMapRegions);
        }

        if (error == MapManagementTask$MapUpdateError.SUCCESS) {
            List<MapRegion> uncategorizedMapRegions = categorizedMapRegions.getUncategorizedMapRegions();

            for (MapRegion uncategorizedMapRegion : uncategorizedMapRegions) {
                MapUpdateInfo mapUpdateInfo = uncategorizedMapRegion.getMapUpdateInfo();
                MapUpdateStatus mapUpdateStatus = mapUpdateInfo.getMapUpdateStatus();
                // AVAILABLE goes to available, both DOWNLOADING kinds go to downloading, and
                // DOWNLOADED goes to downloaded. Any other status removes the region from all
                // three lists. Each case runs updateBadge, so a listing of five regions publishes
                // the two values five times.
                switch (mapUpdateStatus) {
                case AVAILABLE:
                    markAvailable(uncategorizedMapRegion);
                    break;
                case DOWNLOADING:
                    // Fall through
                case DOWNLOADING_AUTOMATICALLY:
                    markDownloading(uncategorizedMapRegion);
                    break;
                case DOWNLOADED:
                    markDownloaded(uncategorizedMapRegion);
                    break;
                default:
                    clearRegion(uncategorizedMapRegion);
                    break;
                }
            }
        }
    }

    /**
     * Every progress tick marks the region as downloading again. Repeats add nothing, because
     * markDownloading checks contains first, but the badge is republished each time.
     */
    @Override
    public void onMapUpdateDownloadProgress(MapRegion mapRegion, int progress) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapUpdateDownloadProgress(").append(mapRegion.getName()).append(",").append(progress)
                    .append(")");
        }
        markDownloading(mapRegion);
    }

    /**
     * Moves the region from downloading to downloaded. The icon switches only when no other region
     * is still downloading.
     */
    @Override
    public void onMapDownloadComplete(MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapDownloadComplete(").append(mapRegion.getName()).append(")");
        }
        markDownloaded(mapRegion);
    }

    /**
     * Queuing alone changes no list. The region enters the downloading list only when its first
     * progress callback arrives.
     */
    @Override
    public void onMapDownloadQueued(MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapDownloadQueued(").append(mapRegion.getName()).append(")");
        }
    }

    /**
     * A failed download returns the region to available if it is installed. A region that is not
     * installed is only removed from the other two lists.
     */
    @Override
    public void onMapDownloadFailed(MapRegion mapRegion, MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapDownloadFailed(").append(mapRegion.getName()).append(",").append(error).append(")");
        }
        markAvailable(mapRegion);
    }

    /**
     * Handled the same way as a failure: the region goes back to available.
     */
    @Override
    public void onMapDownloadCancelled(MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapDownloadCancelled(").append(mapRegion.getName()).append(")");
        }
        markAvailable(mapRegion);
    }

    /**
     * Leaves all three lists unchanged; only the trace text is built.
     */
    @Override
    public void onMapDownloadCancelFailed(MapRegion mapRegion, MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapDownloadCancelFailed(").append(mapRegion.getName()).append(",").append(error).append(")");
        }
    }

    /**
     * Marks every listed region downloaded, even one for which no per-region completion callback
     * was seen. An empty list changes nothing.
     */
    @Override
    public void onAllQueuedDownloadsCompleted(List<MapRegion> mapRegions) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onAllQueuedDownloadsCompleted").append("(").append(MscFormattingUtils.getRegionStringFromCollection(mapRegions))
                    .append(")");
        }
        for (MapRegion mapRegion : mapRegions) {
            markDownloaded(mapRegion);
        }
    }

    /**
     * While installation runs, the region stays in the downloaded list. The downloaded icon
     * therefore remains until installation completes, unless another region is downloading.
     */
    @Override
    public void onMapUpdateInstallationProgress(MapRegion mapRegion, int progress) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapUpdateInstallationProgress(").append(mapRegion.getName()).append(",").append(progress)
                    .append(")");
        }
        markDownloaded(mapRegion);
    }

    /**
     * A finished installation removes the region from every list, which also lowers the available
     * count if the region was still counted there.
     */
    @Override
    public void onMapInstallationComplete(MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapInstallationComplete(").append(mapRegion.getName()).append(")");
        }
        clearRegion(mapRegion);
    }

    /**
     * Failed and cancelled installations (see onMapInstallationCancelled) put the region back into
     * the downloaded list, so it keeps the downloaded icon.
     */
    @Override
    public void onMapInstallationFailed(MapRegion mapRegion, MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapInstallationFailed(").append(mapRegion.getName()).append(",").append(error).append(")");
        }
        markDownloaded(mapRegion);
    }

    /**
     * Either list may be null or empty. emptyIfNull makes the loops run zero times instead of
     * iterating null. Every region in either list is cleared.
     */
    @Override
    public void onAllQueuedInstallationsCompleted(List<MapRegion> installedMapRegions, List<MapRegion> updatedMapRegions) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder regionsBuilder = new StringBuilder();
            regionsBuilder.append("installed=(");
            if (ComparisonUtil.collectionIsEmpty(installedMapRegions)) {
                regionsBuilder.append("null");
            } else {
                regionsBuilder.append(MscFormattingUtils.getRegionStringFromCollection(installedMapRegions));
            }
            regionsBuilder.append("),updated=(");
            if (ComparisonUtil.collectionIsEmpty(updatedMapRegions)) {
                regionsBuilder.append("null)");
            } else {
                regionsBuilder.append(MscFormattingUtils.getRegionStringFromCollection(updatedMapRegions)).append(")");
            }
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onAllQueuedInstallationsCompleted").append("(").append(regionsBuilder.toString()).append(")");
        }
        for (MapRegion mapRegion : ComparisonUtil.emptyIfNull(installedMapRegions)) {
            clearRegion(mapRegion);
        }
        for (MapRegion mapRegion : ComparisonUtil.emptyIfNull(updatedMapRegions)) {
            clearRegion(mapRegion);
        }
    }

    /**
     * Same effect as an installation failure: the region returns to the downloaded list.
     */
    @Override
    public void onMapInstallationCancelled(MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapInstallationCancelled(").append(mapRegion.getName()).append(")");
        }
        markDownloaded(mapRegion);
    }

    /**
     * No list changes; only trace text is built.
     */
    @Override
    public void onMapInstallationCancelFailed(MapRegion mapRegion, MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onMapInstallationCancelFailed(").append(mapRegion.getName()).append(",").append(error).append(")");
        }
    }

    /**
     * Automatic downloads use the same lists as manual ones, so the badge cannot tell them apart.
     */
    @Override
    public void onAutomaticUpdateDownloadProgress(MapRegion mapRegion, int progress) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onAutomaticUpdateDownloadProgress(").append(mapRegion.getName()).append(",").append(progress)
                    .append(")");
        }
        markDownloading(mapRegion);
    }

    @Override
    public void onAutomaticUpdateDownloadComplete(MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onAutomaticUpdateDownloadComplete(").append(mapRegion.getName()).append(")");
        }
        markDownloaded(mapRegion);
    }

    /**
     * The per-region completion callbacks already moved each region to downloaded, so this batch
     * callback changes no list.
     */
    @Override
    public void onAutomaticUpdateAllDownloadsComplete(List<MapRegion> mapRegions) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onAutomaticUpdateAllDownloadsComplete");
        }
    }

    /**
     * As with a manual download failure, the region returns to available if installed, or is
     * otherwise only removed from the other lists.
     */
    @Override
    public void onAutomaticUpdateDownloadFailed(MapRegion mapRegion, MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(mapManagementTask.getMSCTag()).append(": ").append("onAutomaticUpdateDownloadFailed(").append(mapRegion.getName()).append(",").append(error)
                    .append(")");
        }
        markAvailable(mapRegion);
    }

    /**
     * Update the badge, that is inspect the lists that keep track of what region is downloading/has
     * downloads etc. and update the badge accordingly. This also publishes the count of the number
     * of available updates via the pub/sub manager.
     */
    private void updateBadge() {
        // Check for downloading regions
        int badgeToShow = 0;

        // Downloading has priority over downloaded regions
        if (!downloadingRegions.isEmpty()) {
            badgeToShow = downloadingBadgeIcon;
        } else if (!downloadedRegions.isEmpty()) {
            badgeToShow = downloadedBadgeIcon;
        }
        // Writes 0 when neither list has entries. Example: with one region downloading, two
        // downloaded and three available, it publishes the downloading icon and a count of 3.
        appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.map_management_update_badge_icon", badgeToShow);
        // Published on every call, even when the size has not changed.
        appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.map_management_update_available", availableRegions.size());
    }

    /**
     * Adds only installed regions, and never twice, because contains is checked first. It then
     * removes the region from the other two lists so the region is in at most one list.
     */
    private void markAvailable(MapRegion region) {
        if (!availableRegions.contains(region) && region.isInstalled()) {
            availableRegions.add(region);
        }
        downloadingRegions.remove(region);
        downloadedRegions.remove(region);
        updateBadge();
    }

    /**
     * The contains check stops repeated progress callbacks from adding duplicates. Removing the
     * region from available lowers the published count.
     */
    private void markDownloading(MapRegion region) {
        availableRegions.remove(region);
        if (!downloadingRegions.contains(region)) {
            downloadingRegions.add(region);
        }
        downloadedRegions.remove(region);
        updateBadge();
    }

    /**
     * Removing the region from downloading first matters: otherwise a region that finished
     * downloading would still select the downloading icon.
     */
    private void markDownloaded(MapRegion region) {
        availableRegions.remove(region);
        downloadingRegions.remove(region);
        if (!downloadedRegions.contains(region)) {
            downloadedRegions.add(region);
        }
        updateBadge();
    }

    /**
     * Used when a region has no pending update, finished installing, or has a status not handled
     * above.
     */
    private void clearRegion(MapRegion region) {
        availableRegions.remove(region);
        downloadingRegions.remove(region);
        downloadedRegions.remove(region);
        updateBadge();
    }
}
