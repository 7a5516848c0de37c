package com.obsatro.navui.taskkit.mapmanagement;

import com.obsatro.navui.taskkit.Task;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * The MapManagementTask interface can be used to manage map installations and updates. 
 */
public interface MapManagementTask extends Task {
    /**
     * Returns the installed map information known to the system.
     * 
     * @return Map regions and region set data, categorized by region state.
     */
    public CategorizedMapRegions getInstalledMaps();

    /**
     * Requests map download/install/update information from TomTom servers. First it determines if there are updates
     * for the installed maps. Then it fetches the corresponding map updates (if available in the user's Homeport
     * account) and places the fetched maps on disk as downloaded updates.
     * <p>
     * As a side effect, this may trigger a {@link com.obsatro.navui.system.dataprovider.PlacesDataProvider} refresh, if
     * an update list refresh takes place. This also results as receiving an updated list of available installed map
     * regions from the {@link com.obsatro.navui.system.dataprovider.PlacesDataProvider}.
     * <p>
     * Note: Invoking {@link #getInstalledMaps()} as the next step of this operation is not required, as it has already
     * been done internally. See {@link #getInstalledMaps} for more information.
     * <p>
     * Note: You must also use the {@link AutomaticUpdateDownloadListener} listeners in order to receive progress
     * information about update downloads triggered via this operation.
     * <p>
     * <b>Use cases:</b>
     * <ul>
     * <li>User refreshes list of maps that are available for download from their Homeport account.</li>
     * <li>User triggers a manual update for all installed and to-be-installed maps. This makes sure the download list is
     * accurate and all maps are up-to-date.</li>
     * <li>User logs into a TomTom account with the applications of this hardware.</li>
     * </ul>
     * 
     * @param updateTask The listener to be invoked with the result of the query.
     * @param mapRegions The map regions to query the updates for.
     */
    public void queryFetchedUpdates(QueryFetchedUpdatesListener updateTask, List<? extends MapRegion> mapRegions);

    /**
     * Installs the given map update. The update MUST already been downloaded on disk via an
     * automatic update request or by placing the update on disk manually and trusting the system with ownership
     * determining (for instance, by making sure that "trustedFiles" is made available by Homeport).
     * <p>
     * The progress of the update installation is received via the {@link MapUpdateInstallationProgressListener}
     * callback methods.
     * <p>
     * The installation will only be executed if the system has detected that no navigation is taking place. See
     * {@link com.obsatro.navui.system.dataprovider.AppContext} for more information.
     * <p>
     * <b>Use cases:</b>
     * <ul>
     * <ul>
     * <li>User triggers a manual map update for a single or multiple fetched update. This results in a user-initiated
     * request for map update.</li>
     * <li>A listener detects that an automatic map update has finished downloading and installs it.</li>
     * </ul>
     * 
     * @param mapUpdateInfo The information object of the map update to be installed.
     */
    public void installMapUpdate(final MapUpdateInfo mapUpdateInfo);

    /**
     * Installs map updates listed in the given parameter. The updates MUST already been downloaded on disk via an
     * automatic update request or by placing the update on disk manually and trusting the system with ownership
     * determining (for instance, by making sure that "trustedFiles" is made available by Homeport).
     * <p>
     * The progress of the update installation is received via the {@link MapUpdateInstallationProgressListener}
     * callback methods.
     * <p>
     * This method can execute immediately or queue the update to be executed at a later time determined by the system.
     * The {@link AppContext#EXTRA_QUEUED_OPERATIONS_CAPACITY} should be used for determining the capacity of the queue.
     * <p>
     * <b>Use cases:</b>
     * <ul>
     * <ul>
     * <li>User triggers a manual map update for a single or multiple fetched update. This results in a user-initiated
     * request for map update.</li>
     * <li>A listener detects that an automatic map update has finished downloading and installs it.</li>
     * </ul>
     * 
     * @param mapUpdateInfo The information objects of the maps to be installed.
     */
    public void installMultipleUpdates(final List<MapUpdateInfo> mapUpdateInfo);

    /**
     * Uninstalls a map region. The status of the maps is received via {@link MapUninstallationProgressListener}
     * callback methods.
     * <p>
     * The uninstallation will only be executed if the system has detected that no navigation is taking place.
     * 
     * @param mapRegions The map regions to be uninstalled.
     */
    public void uninstallMapRegions(final List<MapRegion> mapRegions);

    /**
     * Downloads map updates for multiple regions.<br>
     * <b>Note that:</b>
     * <ul>
     * <li> {@link MapManagementTask.MapUpdateDownloadProgressListener} can be used to receive information about this
     * download operation.</li>
     * <li> The download operation may be paused by the system when navigation is detected. The
     * {@link MapUpdateDownloadProgressListener} should be used to receive this information.</li>
     * </ul>
     * <p>
     * <b>Use cases:</b>
     * 
     * <ul>
     * <li>User or application requests a manual update of a (set of) map(s).</li>
     * </ul>
     * 
     * @param mapFiles The information objects of the map updates to be downloaded.
     */
    public void downloadMultipleMapUpdates(final List<MapUpdateInfo> mapFiles);

    /**
     * Downloads a single map update.<br>
     * <b>Note that:</b>
     * <ul>
     * <li> {@link MapUpdateDownloadProgressListener} can be used to receive information about this download operation.</li>
     * <li> The download operation may be paused by the system when navigation is detected. The
     * {@link MapUpdateDownloadProgressListener} should be used to receive this information.</li>
     * </ul>
     * <p>
     * <b>Use cases:</b>
     * 
     * <ul>
     * <li>User or application requests a manual update of a map.</li>
     * </ul>
     * 
     * @param mapFile The information object of the map update to be downloaded.
     */
    public void downloadMapUpdate(final MapUpdateInfo mapFile);

    /**
     * Cancels a map update, marks the corresponding map(s) for deletion and removes them from the list of pre-fetched
     * data and if it is in just in a waiting queue, it removes it.
     * <p>
     * Note: Cancelling a map update while it is actually performing the download, might result in an invalid install
     * later for that region.
     * <p>
     * For each of the regions for which the map update could not be cancelled, the
     * {@link MapUpdateDownloadProgressListener#onMapDownloadCancelFailed(MapRegion, MapUpdateError)} method must be
     * invoked, except if there is no-operation.
     * 
     * @param mapRegion The region to cancel the update for.
     */
    public void cancelMapUpdate(final MapRegion mapRegion);

    /**
     * Request to rollback currently installed maps to previous installed versions. If this operation is performed, the
     * {@link #installMapUpdate(MapUpdateInfo)} method should be invoked after rolling back the map.
     * <p>
     * To get progress information about the rollback operation, the
     * {@link MapRollbackListener#onRollbackProgress(int, int)} method of the listeners added via the
     * {@link #addMapRollbackListener(MapRollbackListener)} method will be invoked during the rollback process.
     * <p>
     */
    public void rollbackMap();

    /**
     * Updates the sourcePath directory descriptor as the source for querying an updated list of fetchable maps and
     * fetching subsequent maps. The sourcePath must contain all the files as would otherwise be fetched from the
     * TomTom servers, using the same format.
     * 
     * This is meant for debugging the map downloader.
     * 
     * @param sourcePath The path to the directory to update the configuration with.
     * 
     */
    public void debugSetupTestUpdateSource(final String sourcePath);

    /**
     * Removes the debugging update source, resetting the manager to use the defined source by the
     * "com.obsatro.navui.mapservice.TargetEnvironment" configuration key.
     * 
     */
    public void debugClearTestUpdateSources();

    /**
     * Updates the configuration file of "com.obsatro.navui.mapservice" with the selected source of the updates
     * (perpetual client, testing client, ACT server), overwriting any previously-specified source updates. Any commands
     * to the map update manager will check against the given sourceUpdateToSet to see what operation should be
     * performed next.
     * <p>
     * This method should be used carefully so as to have the system in a consistent state. It can be used by
     * UI-based, production-like tests, for example.
     * <p>
     * <b>This method is meant for debugging purpose only. It must be a no-operation in a production environment. The
     * task must not do anything, but the device must be reset if the TargetServer desired is different from the default
     * one.</b>
     * 
     * @param sourceName Any of the known sourceUpdates to set in the map update manager configuration (i.e. ACT,
     *            Perpetual, WWTest). The source of updates will be put back to its default if this argument is null.
     */
    public void debugResetUpdateSource(final String sourceName);

    /**
     * Sets the automatic update regions to be downloaded when updates are available for them. Calling this operation
     * will update the system to accommodate the requirements set by the new configuration, for example, by removing
     * automatic downloads for installed maps that aren't contained in the set configuration.
     * <p>
     * This method has no effect in case the active server configuration disables automatic update downloads.
     * <p>
     * <b>Notes:</b> <br>
     * <ul>
     * <li>Each call to this method will override any previously-specified automatic update regions. The user should
     * invoke this method once for setting all automatic update regions.</li>
     * <li>If a regional update (for example, for the Netherlands) is added to the set of automatic update regions,
     * ensure that the appropriate continental (Europe) and world updates are either already installed or added to this
     * configuration.</li>
     * </ul>
     * <p>
     * After this operation completes, it will call a
     * {@link MapManagementTask.AutomaticUpdateRegionsChangedListener#onAutomaticUpdateRegionsSet(MapUpdateError)} with
     * the outcome of the operation:
     * <ul>
     * <li>For success, a SUCCESS result is provided in case all automatic downloads were verified against the updates
     * list. This means that those configuration entries are to be downloaded automatically.</li>
     * <li>For failure, an UNABLE_TO_ACCESS_MAP is provided in case one or more of the entries in the new setting don't
     * correspond to entries in the update list. This means that those entries will not be downloaded automatically.</li>
     * </ul>
     * 
     * @param automaticUpdateRegions The list of map regions that are to have their updates downloaded automatically.
     */
    public void setAutomaticUpdateRegions(final List<AutomaticUpdateConfiguration> automaticUpdateRegions);

    /**
     * Creates a new automatic update configuration.
     * 
     * @param mapToConfigure The map to configure.
     * @param settingsForMap The EnumSet containing the settings of the desired configuration.
     * @return The object representing the new configuration.
     */
    public AutomaticUpdateConfiguration createAutomaticUpdateConfiguration(final MapRegion mapToConfigure,
            EnumSet<AutomaticUpdateConfigurationSetting> settingsForMap);

    /**
     * The settings that make up an automatic update configuration.
     */
    public enum AutomaticUpdateConfigurationSetting {
        /**
         * Each constant is an independent flag, combined through the EnumSet passed to
         * createAutomaticUpdateConfiguration and returned by getConfiguration. A configuration may
         * hold any mix of these, all of them or none, and adding the same constant twice leaves
         * the set unchanged. EnumSet iterates in declaration order, so WIFI always comes first
         * when a set is walked. Reordering these constants changes that iteration order and the
         * ordinal() of every constant after the moved one.
         */
        WIFI,
        /**
         * EnumSet membership is checked per constant, so a set holding MOBILE does not contain
         * MOBILE_ROAMING unless that constant is added as well. Callers building a configuration
         * must add each constant they want, because neither one implies the other at the set
         * level.
         */
        MOBILE,
        /**
         * Kept as a separate constant from MOBILE, so the two can be enabled or left out
         * independently in the same configuration. EnumSet.of(MOBILE, MOBILE_ROAMING) and
         * EnumSet.of(MOBILE) are different sets and compare unequal.
         */
        MOBILE_ROAMING,
        /**
         * Last declared constant, so it has the highest ordinal (3, counting from WIFI at 0). A
         * new constant appended after it leaves the ordinals and EnumSet iteration order of the
         * existing four unchanged. Inserting one earlier shifts every constant that follows it.
         */
        TETHERED
    }

    /**
     * The automatic update configuration of a single map region.
     */
    public interface AutomaticUpdateConfiguration {
        /**
         * Returns the settings of this configuration.
         * 
         * @return The configuration settings.
         */
        public EnumSet<AutomaticUpdateConfigurationSetting> getConfiguration();

        /**
         * Returns the map region this configuration applies to.
         * 
         * @return The configured map region.
         */
        public MapRegion getMapRegion();
    }

    /**
     * This listener will be called when the automatic update download starts or finishes, or when the OS determines
     * that the on-going download(s) must be cancelled. Downloads can happen in some specific conditions, for example,
     * when a device boots and does not have a GPS fix.
     */
    public interface AutomaticUpdateDownloadListener {
        /**
         * Called when an automatic update download has started and is in progress.
         * 
         * @param mapRegionBeingDownloaded The region for which an automatic update is in progress.
         * @param downloadSizeKiB The size of the update being downloaded on-the-fly.
         */
        public void onAutomaticUpdateDownloadProgress(final MapRegion mapRegionBeingDownloaded,
                final int downloadSizeKiB);

        /**
         * Called when an automatic update download has been completed, that is, the region has been downloaded
         * successfully.
         * 
         * @param mapRegionCompletedDownloading The region for which an automatic update has finished downloading.
         */
        public void onAutomaticUpdateDownloadComplete(final MapRegion mapRegionCompletedDownloading);

        /**
         * Called when an automatic update download fails because of some error, such as low storage space on the
         * device, no network connection or permissions to download files from the network.
         * 
         * @param mapRegionUpdateDownloadFailed The region for which an automatic update failed.
         * @param error The reason that caused the automatic update download to fail.
         */
        public void onAutomaticUpdateDownloadFailed(final MapRegion mapRegionUpdateDownloadFailed,
                final MapManagementTask$MapUpdateError error);

        /**
         * Called when all outstanding automatic update downloads have been completed.
         * 
         * @param failedMapRegions The regions that could not be downloaded automatically.
         */
        public void onAutomaticUpdateAllDownloadsComplete(final List<MapRegion> failedMapRegions);
    }

    /**
     * Adds a listener to be invoked when an automatic update download is complete.
     * 
     * @param listener The listener to add.
     */
    public void addAutomaticUpdateDownloadListener(final AutomaticUpdateDownloadListener listener);

    /**
     * Removes a listener that was previously added to this TaskKit. For more information, see
     * {@link #addAutomaticUpdateDownloadListener(AutomaticUpdateDownloadListener)}.
     * 
     * @param listener The listener to remove.
     */
    public void removeAutomaticUpdateDownloadListener(final AutomaticUpdateDownloadListener listener);

    /**
     * Listener for automatic update region changes. These changes are due to either:
     * <ul>
     * <li>An earlier call to the {@link MapManagementTask#setAutomaticUpdateRegions(List)}.</li>
     * <li>OS-dependent changes to the automatic update region configuration, for example, when a map that is marked for
     * automatic download changes its configuration because it has been removed from the map update storage.</li>
     * </ul>
     * The listener indicates that the status was successfully changed (or not) and provides details about the new
     * configuration.
     */
    public interface AutomaticUpdateRegionsChangedListener {
        /**
         * Called with the result of the operation provided via
         * {@link MapManagementTask#setAutomaticUpdateRegions(List)}.
         * 
         * @param operationResult Indicates whether the new configuration could be set or not. Operation failure can be
         *            due to one or more of the provided entries in the configuration setting not matching the update
         *            database stored in the OS.
         */
        public void onAutomaticUpdateRegionsSet(final MapManagementTask$MapUpdateError operationResult);

        /**
         * Called as a result of an OS-based change of the automatic update configuration.
         * 
         * @param automaticUpdateRegions The new configuration for automatic updates.
         */
        public void onAutomaticUpdateRegionsChanged(
                final Map<MapRegion, AutomaticUpdateConfiguration> automaticUpdateRegions);
    }

    /**
     * Adds a listener for listening to changes in this task's automatic update region setting.
     * 
     * @param listener The listener to add.
     * 
     * @see #setAutomaticUpdateRegions(List)
     */
    public void addAutomaticUpdateRegionsChangedListener(final AutomaticUpdateRegionsChangedListener listener);

    /**
     * Removes a listener that was previously added to the task. For more information, see
     * {@link #addAutomaticUpdateRegionsChangedListener(AutomaticUpdateRegionsChangedListener)}.
     * 
     * @param listener The listener to remove.
     */
    public void removeAutomaticUpdateRegionsChangedListener(final AutomaticUpdateRegionsChangedListener listener);


    /**
     * Receives information about the _manually_ fetched updates available to the user, since usually the application is
     * aware of the maps and map regions installed on the system. This callback can be invoked
     * <ul>
     * <li>As a response to a user-initiated request for a map update, via
     * {@link MapManagementTask#queryFetchedUpdates(QueryFetchedUpdatesListener, List)}.</li>
     * <li>Any time the update map manager wants to.</li>
     * </ul>
     * <p>
     * Not all pieces of information are required. However the system is encouraged to provide as much information as
     * possible, especially if the update fetch operation was triggered by a user request.
     * 
     */
    public interface QueryFetchedUpdatesListener {
        /**
         * Called in response to a {@link MapManagementTask#queryFetchedUpdates(QueryFetchedUpdatesListener, List)}
         * invocation.
         * 
         * @param updates A {@link java.util.List} containing instances of {@link MapRegion} objects corresponding to
         *            map updates. Please do not provide a {@link MapRegion} object if an object with the same content
         *            is already contained in the result (namely, a map update of the same region size and type, such as
         *            full versus patch update).
         * @param error The success or failure status of the response as a whole, be it either because some information
         *            could not be fetched or some unknown error occurred.
         */
        public void onResult(final List<MapRegion> updates, final MapManagementTask$MapUpdateError error);
    }

    /**
     * Receives download-related events by a map region update.
     */
    public interface MapUpdateDownloadProgressListener {

        /**
         * Called when a map update has been queued. In case there are multiple map updates queued, the method will be
         * called for each of them.
         * 
         * @param mapRegion The queued region.
         */
        public void onMapDownloadQueued(final MapRegion mapRegion);

        /**
         * Called when a map update download has started and is in progress.
         * 
         * @param mapRegionBeingDownloaded The region for which an update is in progress.
         * @param downloadSizeBytes The size of the update being downloaded on-the-fly.
         */
        public void onMapUpdateDownloadProgress(final MapRegion mapRegionBeingDownloaded, final int downloadSizeBytes);

        /**
         * Called when a map update has been completed, that is, the region has been downloaded successfully.
         * 
         * @param mapRegionCompletedDownloading The region for which an update has finished downloading.
         */
        public void onMapDownloadComplete(final MapRegion mapRegionCompletedDownloading);

        /**
         * Called when an update download fails.
         * 
         * @param mapRegionUpdateDownloadFailed The region for which an update failed.
         * @param error The reason that caused the update download to fail.
         */
        public void onMapDownloadFailed(final MapRegion mapRegionUpdateDownloadFailed, final MapManagementTask$MapUpdateError error);

        /**
         * Called when the download of the last map in a download queue has been successfully completed. This method
         * will be called once all map updates that have been queued have finished downloading. In case some downloads
         * could not be executed or failed, the failedMapRegions list will contain the {@link MapRegion}s that should be
         * shown to the user (by the application front-end) in a device-appropriate way.
         * 
         * @param failedMapRegions The failed map regions to notify the user about.
         */
        public void onAllQueuedDownloadsCompleted(final List<MapRegion> failedMapRegions);

        /**
         * This method is called when a download has been cancelled successfully.
         * 
         * @param mapRegion The region that has been cancelled.
         */
        public void onMapDownloadCancelled(final MapRegion mapRegion);

        /**
         * This method is called when a download could not be cancelled for some reason.
         * 
         * @param mapRegion The region that could not be cancelled.
         * @param error The error occurred.
         */
        public void onMapDownloadCancelFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError error);
    }

    /**
     * Receives installation events pertaining to a map region update.
     */
    public interface MapUpdateInstallationProgressListener {

        /**
         * Called when a map update installation has started and is in progress. If updates are queued, this method
         * will be called for each update. Use
         * {@link AppContext#EXTRA_AUTOMATIC_DOWNLOADS_IN_PROGRESS} in the {@link AppContext} to check if there are any
         * automatic downloads in progress (this situation could cause the installation to be postponed).
         * 
         * @param mapRegionBeingInstalled The region for which an update is in progress.
         * @param installationSizeBytes The size of the map being installed on-the-fly.
         */
        public void onMapUpdateInstallationProgress(
                final MapRegion mapRegionBeingInstalled,
                final int installationSizeBytes);

        /**
         * Called when a map update installation has been completed, that is, the region has been installed
         * successfully.
         * 
         * @param mapRegionCompletedInstallation The region for which a map update has finished being installed.
         */
        public void onMapInstallationComplete(final MapRegion mapRegionCompletedInstallation);

        /**
         * Called when a map update installation fails.
         * 
         * @param mapRegionUpdateInstallationFailed The region for which an installation operation failed.
         * @param error The reason that caused the update installation to fail.
         */
        public void onMapInstallationFailed(final MapRegion mapRegionUpdateInstallationFailed, final MapManagementTask$MapUpdateError error);

        /**
         * Called when all map update installations have been completed. Use
         * {@link AppContext#EXTRA_AUTOMATIC_DOWNLOADS_IN_PROGRESS} in the {@link AppContext} to check if there are any
         * automatic downloads in progress (this situation could cause the installation to be postponed).
         * 
         * @param installedRegions The regions that have been installed.
         * @param failedRegions The regions that could not be installed.
         */
        public void onAllQueuedInstallationsCompleted(final List<MapRegion> installedRegions,
                final List<MapRegion> failedRegions);

        /**
         * This method is called when installation of a map has been cancelled successfully.
         * 
         * @param mapRegion The region that has been cancelled for installation.
         */
        public void onMapInstallationCancelled(final MapRegion mapRegion);

        /**
         * This method is called when an installation of a map could not be cancelled for some reason.
         * 
         * @param mapRegion The region whose installation could not be cancelled.
         * @param error The error occurred.
         */
        public void onMapInstallationCancelFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError error);
    }

    /**
     * Receives update status events.
     * 
     * @see {@link MapManagementTask.BasicMapRegionInfoListener} for initial creation of update objects. This operation
     *      assumes that there is at least an initially valid status (for example at startup or at regular intervals).
     */
    public interface MapUpdateStatusListener {
        /**
         * Called when there is a status change of the update. The updateInfo field contains information about the status
         * change, which is either the status change notification itself or information about the availability of the
         * update.
         * 
         * @param updateInfo Information about the status change notification AND the status change itself.
         */
        public void onMapUpdateStatusChanged(final MapUpdateInfo updateInfo);
    }

    /**
     * Adds a listener for receiving map update status change notifications.
     * 
     * @param listener The listener for this task.
     * @param mapRegion The region to register the download listener for.
     */
    public void addMapUpdateInfoStatusListener(final MapRegion mapRegion, final MapUpdateStatusListener listener);

    /**
     * Removes a listener from listening to status change notifications of a map region corresponding to some update.
     * For more information, see {@link #addMapUpdateInfoStatusListener(MapRegion, MapUpdateStatusListener)}.
     * 
     * @param mapRegion The map region associated with the listener to remove.
     * @param listener The listener to remove.
     */
    public void removeMapUpdateInfoStatusListener(final MapRegion mapRegion, final MapUpdateStatusListener listener);


    /**
     * Adds a listener to the listeners to be invoked for each stage of the rollback operation.
     * 
     * @param listener The listener to add.
     * 
     * @see #rollbackMap()
     */
    public void addMapRollbackListener(final MapManagementTask$MapRollbackListener listener);

    /**
     * Removes a rollback listener that was previously added to the listeners to be invoked when a rollback operation is
     * taking place.
     * 
     * @param listener The rollback listener to remove.
     * 
     * @see #addMapRollbackListener(MapRollbackListener)
     */
    public void removeMapRollbackListener(final MapManagementTask$MapRollbackListener listener);

    /**
     * Adds a basic listener to the listeners to be invoked when a basic and configurable set of information related to
     * the updates is required.
     * 
     * @param listener The listener to add.
     * 
     * @see #addInstalledMapsChangedListener(MapRegionsListener)
     * @see #getInstalledMaps()
     */
    public void addBasicMapRegionInfoListener(final BasicMapRegionInfoListener listener);

    /**
     * Removes a basic listener that was previously added to the listeners to be invoked when a basic information
     * request is requested.
     * 
     * @param listener The listener to remove.
     */
    public void removeBasicMapRegionInfoListener(final BasicMapRegionInfoListener listener);

    /**
     * Listens for map region change events. Information about the updates in the system might not be available at the
     * time of the map region uninstallation. Thus, this operation can also be used for knowing whether the
     * corresponding regions also have updates in the system, by inspecting the update fields in each region object
     * (namely {@link MapRegion#getMapUpdateInfo()}).
     * 
     * @see #addInstalledMapsChangedListener(MapRegionsListener)
     * @see #getInstalledMaps()
     */
    public interface MapRegionsListener {
        /**
         * Returns information about installed maps.
         * 
         * @param mapRegions Map regions and region set data, categorized by region state.
         * @param error The result of the operation.
         */
        public void onInstalledMapsRetrieved(final CategorizedMapRegions mapRegions, final MapManagementTask$MapUpdateError error);
    }

    /**
     * Base interface for callbacks, for retrieving information about installed and uninstalled maps with least
     * possible--if any--configuration from the task caller side.
     */
    public interface BasicMapRegionInfoListener {
        /**
         * Called with the basic map region information.
         *
         * @param installedMaps The installed maps, if available; empty list otherwise.
         * @param uninstalledMaps The uninstalled but possible maps, if available; empty list otherwise.
         * @param availableMapRegionSets The maps sets available (installed or not).
         */
        public void onBasicMapRegionInfo(final List<MapRegion> installedMaps, 
            final List<MapRegion> uninstalledMaps, final List<MapRegionSet> availableMapRegionSets);
    }

    /**
     * Adds a listener to the listeners to be invoked when there is a change in the installed maps in the system.
     * 
     * @param listener The listener to add.
     * 
     * @see #getInstalledMaps()
     */
    public void addInstalledMapsChangedListener(final MapRegionsListener listener);

    /**
     * Removes a listener that was previously added to the set of listeners to be invoked when a map region event
     * occurs. For more information, see {@link #addInstalledMapsChangedListener(MapRegionsListener)}.
     * 
     * @param listener The listener to remove.
     */
    public void removeInstalledMapsChangedListener(final MapRegionsListener listener);

    /**
     * Adds a listener to the callback to be invoked for automatic updates downloads of registered updates. For more
     * information, see {@link MapUpdateDownloadProgressListener}.
     * 
     * @param listener The listener to add.
     */
    public void addMapDownloadProgressListener(final MapUpdateDownloadProgressListener listener);

    /**
     * Removes a listener from the set of callbacks for receiving update download events.
     * 
     * @param listener The listener to remove.
     */
    public void removeMapDownloadProgressListener(final MapUpdateDownloadProgressListener listener);

    /**
     * Adds a listener to the set of callbacks for receiving automatic and user-triggered update installation events.
     * For more information, see {@link MapUpdateInstallationProgressListener}.
     * 
     * @param listener The listener to add.
     */
    public void addMapInstallationProgressListener(final MapUpdateInstallationProgressListener listener);

    /**
     * Removes a listener from the set of callbacks for receiving update installation events.
     * 
     * @param listener The listener to remove.
     */
    public void removeMapInstallationProgressListener(final MapUpdateInstallationProgressListener listener);

    /**
     * Adds a listener to the set of callbacks for receiving update uninstallation events. For more information, see
     * {@link MapUninstallationProgressListener}.
     * 
     * @param listener The listener to add.
     */
    public void addMapUninstallationProgressListener(final MapUninstallationProgressListener listener);

    /**
     * Removes a listener from the set of callbacks for receiving update uninstallation events.
     * 
     * @param listener The listener to remove.
     */
    public void removeMapUninstallationProgressListener(final MapUninstallationProgressListener listener);

    /**
     * Receives uninstallation-related events by a map region.
     */
    public interface MapUninstallationProgressListener {
        /**
         * Called when a map uninstallation fails.
         * 
         * @param mapRegionUninstallationFailed The region for which an uninstallation operation failed.
         * @param error The reason that caused the uninstallation to fail.
         */
        public void onMapUninstallationFailed(final MapRegion mapRegionUninstallationFailed,
                final MapManagementTask$MapUpdateError error);

        /**
         * Called when a map uninstallation has been completed, that is, the region has been uninstalled successfully.
         * 
         * @param mapRegionCompletedUninstallation The region that has finished being uninstalled.
         */
        public void onMapUninstallationComplete(final MapRegion mapRegionCompletedUninstallation);

        /**
         * Called when all map update uninstallations have been completed. Use
         * {@link AppContext#EXTRA_AUTOMATIC_DOWNLOADS_IN_PROGRESS} in the {@link AppContext} to check if there are any
         * automatic downloads in progress (this situation could cause the uninstallation to be postponed).
         * 
         * @param failedMapRegions The regions that could not be uninstalled.
         */
        public void onAllQueuedUninstallationsCompleted(final List<MapRegion> failedMapRegions);

        /**
         * Called when map region uninstallation is in progress.
         * 
         * @param mapRegionUninstallationInProgress The region for whom the uninstallation process takes place.
         * @param uninstallationProgressEstimate The estimated progress of the uninstallation.
         */
        public void onMapUninstallationProgress(final MapRegion mapRegionUninstallationInProgress,
                final int uninstallationProgressEstimate);

        /**
         * This method is called when uninstallation of a map has been cancelled successfully.
         * 
         * @param mapRegion The region that has been cancelled for uninstallation.
         */
        public void onMapUninstallationCancelled(final MapRegion mapRegion);

        /**
         * This method is called when an uninstallation of a map could not be cancelled for some reason.
         * 
         * @param mapRegion The region that could not be cancelled for uninstallation.
         * @param error The error occurred.
         */
        public void onMapUninstallationCancelFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError error);
    }

}
