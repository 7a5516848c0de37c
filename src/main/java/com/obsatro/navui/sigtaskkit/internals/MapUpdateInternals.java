/*
 * Declares the internal map update operations: downloading, installing, cancelling and
 * uninstalling update packages, querying fetched updates and the update catalog, choosing the
 * update source, configuring automatic updates per region, and rolling back regions. Every method
 * returns void. Most take a listener argument, and the rest register a listener with a setter, so
 * callers observe outcomes only through the nested callback interfaces.
 * InternalAutomaticUpdateConfiguration is the per-region record that the automatic-regions query
 * hands back.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateConfiguration;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateConfigurationSetting;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapRollbackListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

public interface MapUpdateInternals extends Internal {




    

    /**
     * Registered through setUpdateJobStatusListener, and it takes a plain start/finish pair with
     * no job details attached.
     */
    public interface InternalUpdateJobStatusListener {
        
        void onJobStarted();
        void onJobFinished();
        
    }


    /**
     * Registered through setUpdateSourceResetListener, and it receives the source string that was
     * reset.
     */
    public interface InternalUpdateSourceResetListener {
        
        void onUpdateSourceReset(String source);
        
    }

    /**
     * Registered through setAutomaticUpdateDownloadListener. Each callback names the
     * SigMapUpdateInfo it concerns. Completion carries a success flag, while failure carries a
     * MapUpdateError instead.
     */
    public interface InternalAutomaticUpdateDownloadListener {
        
        public void onAutomaticUpdateDownloadProgress(SigMapUpdateInfo updateInfo, int percentageDownloaded);
        public void onAutomaticUpdateDownloadCompleted(SigMapUpdateInfo updateInfo, boolean success);
        public void onAutomaticUpdateDownloadFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error);

    }

    /**
     * The reply to queryAutomaticUpdateRegions. It holds several configurations grouped under each
     * Integer key of the map.
     */
    public interface InternalAutomaticUpdateRegionsListener {
        
        public void onAutomaticUpdateRegions(Map<Integer, List<InternalAutomaticUpdateConfiguration>> regions);
        
    }

    /**
     * The reply to setAutomaticUpdateRegionConfigurations, carrying a MapUpdateError value.
     */
    public interface InternalAutomaticUpdateRegionsSetListener {
        
        public void onAutomaticUpdateRegionsSet(MapManagementTask$MapUpdateError error);
        
        
    }
    
    /**
     * Specific configuration that can be used for automatic map update.
     */
    public interface InternalAutomaticUpdateConfiguration
    {
        /** @return region identifier. */
        int regionId ();

        /** @return set of data update components which should be considered. */
        EnumSet<AutomaticUpdateConfigurationSetting> updateConfigurationSetting ();
    }

    void downloadMapUpdate(SigMapUpdateInfo updateInfo, MapUpdateInternals$InternalMapUpdateDownloadProgressListener listener);
    void downloadMapUpdatePackages(List<SigMapUpdateInfo> updateInfos, MapUpdateInternals$InternalMapUpdateDownloadProgressListener listener);
    /**
     * Cancelling takes one listener of each kind, download, installation and uninstallation,
     * matching the three operations an update can be in.
     */
    void cancelMapUpdate(SigMapUpdateInfo updateInfo, MapUpdateInternals$InternalMapUpdateDownloadProgressListener downloadProgressListener,
            MapUpdateInternals$InternalMapUpdateInstallationProgressListener installationProgressListener, MapUpdateInternals$InternalMapUninstallationProgressListener uninstallationProgressListener);

    void installUpdatePackage(SigMapUpdateInfo updateInfo, MapUpdateInternals$InternalMapUpdateInstallationProgressListener listener);
    void installUpdatePackages(List<SigMapUpdateInfo> updateInfo, MapUpdateInternals$InternalMapUpdateInstallationProgressListener listener);

    void queueMapUninstallation(List<SigMapUpdateInfo> updateInfo, MapUpdateInternals$InternalMapUninstallationProgressListener listener);
    /**
     * Both queries take the installed regions. This one answers through a
     * MapUpdateInfoQueryCallback, while queryUpdateCatalog answers through a
     * MapUpdateListListener.
     */
    void queryFetchedUpdates(MapUpdateInternals$MapUpdateInfoQueryCallback updateListListener, List<SigMapRegion> installedRegions);

    void queryUpdateCatalog(MapUpdateInternals$MapUpdateListListener updateListListener, List<SigMapRegion> installedRegions);
    
    void setUpdateJobStatusListener(InternalUpdateJobStatusListener listener);
    /**
     * The current source is read back through a listener, while setUpdateSource below takes a
     * plain string with no callback.
     */
    void getUpdateSource(MapUpdateInternals$InternalUpdateSourceListener listener);
    void setUpdateSourceResetListener(InternalUpdateSourceResetListener listener);
    void setUpdateSource(String updateSource);

    void setAutomaticUpdateDownloadListener(InternalAutomaticUpdateDownloadListener listener);
    void queryAutomaticUpdateRegions(InternalAutomaticUpdateRegionsListener listener);
    /**
     * Input uses the public AutomaticUpdateConfiguration type, whereas the query above reports
     * InternalAutomaticUpdateConfiguration objects.
     */
    void setAutomaticUpdateRegionConfigurations(List<AutomaticUpdateConfiguration> regionConfig, InternalAutomaticUpdateRegionsSetListener listener);

    void rollbackMap(MapManagementTask$MapRollbackListener l, List<SigMapRegion> regions);

}
