package com.obsatro.navui.sigtaskkit.mapmanagement;

import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The regions of the installed maps sorted by installation and by the state of their update. A
 * region not installed is in the not-installed list; an installed one is in the installed list and
 * in the list of the state of its update. Each region, whatever its state, is in the uncategorized
 * list, which the map screens list and read the update state of each region from.
 */
public final class SigCategorizedMapRegions implements CategorizedMapRegions {

    private final List<MapRegion> installed = new ArrayList<MapRegion>();

    private final List<MapRegion> notInstalled = new ArrayList<MapRegion>();

    private final List<MapRegion> availableUpdates = new ArrayList<MapRegion>();

    private final List<MapRegion> ongoingUpdateDownloads = new ArrayList<MapRegion>();

    private final List<MapRegion> downloadedUpdates = new ArrayList<MapRegion>();

    private final List<MapRegion> upToDate = new ArrayList<MapRegion>();

    private final List<MapRegion> unknownUpdates = new ArrayList<MapRegion>();

    private final List<MapRegion> uncategorized = new ArrayList<MapRegion>();

    private final List<MapRegionSet> mapRegionSets;

    public SigCategorizedMapRegions(final Collection<? extends MapRegion> regions,
            final Collection<? extends MapRegionSet> regionSets) {
        this.mapRegionSets = regionSets == null ? new ArrayList<MapRegionSet>() : new ArrayList<MapRegionSet>(regionSets);
        for (final MapRegion region : regions) {
            uncategorized.add(region);
            if (!region.isInstalled()) {
                notInstalled.add(region);
                continue;
            }
            installed.add(region);
            final MapUpdateInfo updateInfo = region.getMapUpdateInfo();
            final MapUpdateInfo.MapUpdateStatus status = updateInfo == null ? MapUpdateInfo.MapUpdateStatus.UNKNOWN
                    : updateInfo.getMapUpdateStatus();
            switch (status) {
            case AVAILABLE:
                availableUpdates.add(region);
                break;
            case DOWNLOADING:
            case DOWNLOADING_AUTOMATICALLY:
                ongoingUpdateDownloads.add(region);
                break;
            case DOWNLOADED:
                downloadedUpdates.add(region);
                break;
            case NO_UPDATE_AVAILABLE:
                upToDate.add(region);
                break;
            case UNKNOWN:
                unknownUpdates.add(region);
                break;
            default:
                // installing, installed or another state of an update in progress: in no list of a state
                break;
            }
        }
    }

    @Override
    public List<MapRegion> getMapRegionsInstalled() {
        return Collections.unmodifiableList(installed);
    }

    @Override
    public List<MapRegion> getMapRegionsNotInstalled() {
        return Collections.unmodifiableList(notInstalled);
    }

    @Override
    public List<MapRegion> getAvailableUpdates() {
        return Collections.unmodifiableList(availableUpdates);
    }

    @Override
    public List<MapRegion> getOngoingUpdateDownloads() {
        return Collections.unmodifiableList(ongoingUpdateDownloads);
    }

    @Override
    public List<MapRegion> getDownloadedUpdates() {
        return Collections.unmodifiableList(downloadedUpdates);
    }

    @Override
    public List<MapRegion> getUpToDateRegions() {
        return Collections.unmodifiableList(upToDate);
    }

    @Override
    public List<MapRegion> getUnknownUpdates() {
        return Collections.unmodifiableList(unknownUpdates);
    }

    @Override
    public List<MapRegion> getUncategorizedMapRegions() {
        return Collections.unmodifiableList(uncategorized);
    }

    @Override
    public List<MapRegionSet> getMapRegionSets() {
        return Collections.unmodifiableList(mapRegionSets);
    }

    @Override
    public boolean hasMapRegionsInstalled() {
        return !installed.isEmpty();
    }
}
