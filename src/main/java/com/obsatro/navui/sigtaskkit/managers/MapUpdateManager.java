/*
 * Declares the contract for managing installed map regions and their updates: listing installed
 * maps, fetching, downloading, installing, uninstalling, cancelling and rolling back updates, and
 * configuring automatic updates per region. Long-running work is started by calls that return
 * nothing, and progress and results go to listeners that callers add and remove in matching pairs.
 * Getters return current snapshots directly, such as download progress and automatic update
 * configuration keyed by region.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateConfiguration;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateDownloadListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateRegionsChangedListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.BasicMapRegionInfoListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapRegionsListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUninstallationProgressListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUpdateDownloadProgressListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUpdateInstallationProgressListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.QueryFetchedUpdatesListener;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapRollbackListener;

public interface MapUpdateManager extends TaskKitManager {

    /**
     * Receives the region and its update info together, so a listener can tell which region a
     * status change belongs to.
     */
    public interface MapUpdateStatusListener {

        public void onMapUpdateStatusChanged(MapRegion mapRegion, MapUpdateInfo mapUpdateInfo);

    }
    /**
     * Takes a plain list of configurations, while getAutomaticUpdateRegionConfigurations returns
     * them keyed by region.
     */
    public void setAutomaticUpdateRegionConfigurations(List<AutomaticUpdateConfiguration> configurations);

    public void refreshInstalledMapsList();
    public void addBasicMapRegionInfoListener(BasicMapRegionInfoListener listener);
    /**
     * The source is a plain string; the contract gives it no set format.
     */
    public void setMapUpdateSource(String updateSource);
    public void removeBasicMapRegionInfoListener(BasicMapRegionInfoListener listener);
    public void addInstalledMapRegionsListener(MapRegionsListener listener);
    public void rollbackMap();
    public void removeInstalledMapRegionsListener(MapRegionsListener listener);
    public void addMapRegionStatusListener(MapUpdateStatusListener listener);
    public void removeMapRegionStatusListener(MapUpdateStatusListener listener);
    public void addAutomaticUpdateRegionsListener(AutomaticUpdateRegionsChangedListener listener);
    public void removeAutomaticUpdateRegionsListener(AutomaticUpdateRegionsChangedListener listener);
    public void addAutomaticUpdateDownloadListener(AutomaticUpdateDownloadListener listener);
    public void removeAutomaticUpdateDownloadListener(AutomaticUpdateDownloadListener listener);
    public void addMapUpdateInstallationProgressListener(MapUpdateInstallationProgressListener listener);
    public void addMapUninstallationProgressListener(MapUninstallationProgressListener listener);
    public void removeMapUninstallationProgressListener(MapUninstallationProgressListener listener);
    public void removeMapUpdateInstallationProgressListener(MapUpdateInstallationProgressListener listener);
    public void addMapUpdateProgressListener(MapUpdateDownloadProgressListener listener);
    public void removeMapUpdateProgressListener(MapUpdateDownloadProgressListener listener);
    public void addMapRollbackListener(MapManagementTask$MapRollbackListener listener);
    public void removeMapRollbackListener(MapManagementTask$MapRollbackListener listener);
    /**
     * Takes SigMapRegion values rather than the MapRegion used by the other methods, and delivers
     * its results to the given listener.
     */
    public void queryFetchedUpdates(QueryFetchedUpdatesListener listener, List<SigMapRegion> mapRegion);
    public void queueMapUpdateInstallation(List<MapUpdateInfo> updates);
    public void queueMapUninstallation(List<MapRegion> mapRegions);
    /**
     * Cancels a single SigMapUpdateInfo, while downloadMapUpdates and queueMapUpdateInstallation
     * take lists of MapUpdateInfo.
     */
    public void cancelMapUpdate(SigMapUpdateInfo mapUpdateInfo);
    public void downloadMapUpdates(List<MapUpdateInfo> mapUpdateInfo);
    /**
     * Returns one Integer per region; the contract gives no range for these values.
     */
    public Map<MapRegion,Integer> getMapUpdateDownloadProgresses();
    public CategorizedMapRegions getInstalledMaps();
    public Map<MapRegion,AutomaticUpdateConfiguration> getAutomaticUpdateRegionConfigurations();
}
