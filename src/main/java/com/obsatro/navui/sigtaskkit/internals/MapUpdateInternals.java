package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateConfiguration;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateConfigurationSetting;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapRollbackListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUpdateError;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Every method returns void, so results and errors come back through listener arguments or
 * listeners registered by the setters.
 */
public interface MapUpdateInternals extends Internal {

    public interface InternalMapUpdateDownloadProgressListener {

        void onMapUpdateDownloadProgress(SigMapUpdateInfo updateInfo, int progress);
        void onMapDownloadQueued(SigMapUpdateInfo updateInfo);
        void onMapDownloadComplete(SigMapUpdateInfo updateInfo);
        void onMapDownloadCancelled(SigMapUpdateInfo updateInfo);
        void onMapDownloadCancelFailed(SigMapUpdateInfo updateInfo, MapUpdateError error);
        void onMapDownloadFailed(SigMapUpdateInfo updateInfo, MapUpdateError error);

    }

    public interface InternalMapUpdateInstallationProgressListener {

        void onMapUpdateInstallationProgress(SigMapUpdateInfo updateInfo, int progress);
        void onMapInstallationComplete(SigMapUpdateInfo updateInfo);
        void onMapInstallationCancelled(SigMapUpdateInfo updateInfo);
        void onMapInstallationCancelFailed(SigMapUpdateInfo updateInfo, MapUpdateError error);
        void onMapInstallationFailed(SigMapUpdateInfo updateInfo, MapUpdateError error);

    }

    public interface InternalMapUninstallationProgressListener {

        void onMapUninstallationProgress(SigMapUpdateInfo updateInfo, int progress);
        void onMapUninstallationComplete(SigMapUpdateInfo updateInfo);
        void onMapUninstallationCancelled(SigMapUpdateInfo updateInfo);
        void onMapUninstallationCancelFailed(SigMapUpdateInfo updateInfo, MapUpdateError error);
        void onMapUninstallationFailed(SigMapUpdateInfo updateInfo, MapUpdateError error);

    }

    public interface MapUpdateInfoQueryCallback {
        
        void onResult (Map<Integer, SigMapUpdateInfo> map, MapUpdateError error);
        
    }
    
    public interface MapUpdateListListener {
        
        /**
         * Regions, updates, installed maps and any error arrive together; the end of retrieval is
         * signalled separately by onMapUpdateListRetrievalFinished.
         */
        void onMapUpdateList(List<SigMapRegion> regions, Map<Integer, SigMapUpdateInfo> updates, Map<Integer, SigMapUpdateInfo> installedMaps, MapUpdateError error);
        void onMapUpdateListRetrievalFinished();
        
    }

    public interface InternalUpdateJobStatusListener {
        
        void onJobStarted();
        void onJobFinished();
        
    }

    public interface InternalUpdateSourceListener {
        
        void onUpdateSource(String source);
        
    }

    public interface InternalUpdateSourceResetListener {
        
        void onUpdateSourceReset(String source);
        
    }

    public interface InternalAutomaticUpdateDownloadListener {
        
        public void onAutomaticUpdateDownloadProgress(SigMapUpdateInfo updateInfo, int percentageDownloaded);
        /**
         * Completion carries a success flag, and failure has its own callback with an error, so
         * code that handles outcomes has to check both.
         */
        public void onAutomaticUpdateDownloadCompleted(SigMapUpdateInfo updateInfo, boolean success);
        public void onAutomaticUpdateDownloadFailed(SigMapUpdateInfo updateInfo, MapUpdateError error);

    }

    public interface InternalAutomaticUpdateRegionsListener {
        
        /**
         * Configurations arrive as lists of InternalAutomaticUpdateConfiguration grouped under
         * Integer keys.
         */
        public void onAutomaticUpdateRegions(Map<Integer, List<InternalAutomaticUpdateConfiguration>> regions);
        
    }

    public interface InternalAutomaticUpdateRegionsSetListener {
        
        public void onAutomaticUpdateRegionsSet(MapUpdateError error);
        
        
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

    /**
     * Each download callback carries its SigMapUpdateInfo, so one listener passed to the list
     * variant can tell which package an event belongs to.
     */
    void downloadMapUpdate(SigMapUpdateInfo updateInfo, InternalMapUpdateDownloadProgressListener listener);
    void downloadMapUpdatePackages(List<SigMapUpdateInfo> updateInfos, InternalMapUpdateDownloadProgressListener listener);
    /**
     * Takes one listener for each operation kind (download, installation and uninstallation), and
     * each kind has its own Cancelled and CancelFailed callbacks.
     */
    void cancelMapUpdate(SigMapUpdateInfo updateInfo, InternalMapUpdateDownloadProgressListener downloadProgressListener,
            InternalMapUpdateInstallationProgressListener installationProgressListener, InternalMapUninstallationProgressListener uninstallationProgressListener);

    void installUpdatePackage(SigMapUpdateInfo updateInfo, InternalMapUpdateInstallationProgressListener listener);
    void installUpdatePackages(List<SigMapUpdateInfo> updateInfo, InternalMapUpdateInstallationProgressListener listener);

    void queueMapUninstallation(List<SigMapUpdateInfo> updateInfo, InternalMapUninstallationProgressListener listener);
    /**
     * Answers with a map of update infos only, while queryUpdateCatalog also returns regions and
     * installed maps.
     */
    void queryFetchedUpdates(MapUpdateInfoQueryCallback updateListListener, List<SigMapRegion> installedRegions);

    void queryUpdateCatalog(MapUpdateListListener updateListListener, List<SigMapRegion> installedRegions);
    
    void setUpdateJobStatusListener(InternalUpdateJobStatusListener listener);
    void getUpdateSource(InternalUpdateSourceListener listener);
    void setUpdateSourceResetListener(InternalUpdateSourceResetListener listener);
    void setUpdateSource(String updateSource);

    void setAutomaticUpdateDownloadListener(InternalAutomaticUpdateDownloadListener listener);
    void queryAutomaticUpdateRegions(InternalAutomaticUpdateRegionsListener listener);
    /**
     * Takes the taskkit AutomaticUpdateConfiguration type, not the internal type returned by
     * queryAutomaticUpdateRegions; the result arrives as a MapUpdateError.
     */
    void setAutomaticUpdateRegionConfigurations(List<AutomaticUpdateConfiguration> regionConfig, InternalAutomaticUpdateRegionsSetListener listener);

    void rollbackMap(MapRollbackListener l, List<SigMapRegion> regions);

}
