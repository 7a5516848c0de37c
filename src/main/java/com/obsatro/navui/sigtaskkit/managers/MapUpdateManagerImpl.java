/*
 * Keeps a cache of map regions with their update and delete information, drives downloads,
 * installations, uninstallations, automatic updates and rollback through MapUpdateInternals, and
 * fans the results out to listener sets. Loading is a chain of callbacks: refreshInstalledMapsList
 * asks MapInfoInternals for regions, onUpdateRegions stores them and requests region sets,
 * onUpdateRegionSets builds the categorized view and requests the update source, onUpdateSource
 * queries the update catalog, and onMapUpdateList merges the result into regionsById. Job
 * callbacks rebuild the affected region through modifyUpdateInfo, track running jobs in progress
 * maps keyed by update info, and send a batch report once a progress map empties. Groups of
 * collections change under lock, and listeners are called both inside and outside it.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigtaskkit.SigMapDetails;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapInfoListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUninstallationProgressListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUpdateDownloadProgressListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUpdateInstallationProgressListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalUpdateSourceListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateListListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigAutomaticUpdateConfiguration;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigCategorizedMapRegions;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapManagementConstants;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion$SigMapRegionBuilder;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo$SigMapUpdateBuilder;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;
import com.obsatro.navui.systemport.SystemObservable;
import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;
import com.obsatro.navui.systemport.SystemWifiObservable;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.systemport.SystemWifiObservable$WifiState;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapRollbackListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

public class MapUpdateManagerImpl extends TaskKitManagerBase implements MapInfoInternals$MapInfoListener, MapUpdateInternals.InternalAutomaticUpdateDownloadListener, MapUpdateInternals.InternalAutomaticUpdateRegionsListener, MapUpdateInternals.InternalAutomaticUpdateRegionsSetListener, MapUpdateInternals$InternalMapUninstallationProgressListener, MapUpdateInternals$InternalMapUpdateDownloadProgressListener, MapUpdateInternals$InternalMapUpdateInstallationProgressListener, MapUpdateInternals.InternalUpdateJobStatusListener, MapUpdateInternals$InternalUpdateSourceListener, MapUpdateInternals.InternalUpdateSourceResetListener, MapUpdateInternals$MapUpdateListListener, MapUpdateManager, SettingsManager$LocaleChangeListener, MapManagementTask$MapRollbackListener, MapSelectionTask.MapSelectionListener
{
    /**
     * Raw region list from the last onUpdateRegions call, without update info; the catalog is
     * queried for these regions, and while it is empty onMapUpdateList drops its results.
     */
    private final List<SigMapRegion>                                             regions            	    = new CopyOnWriteArrayList<SigMapRegion>();
    /**
     * Cache keyed by update region id. Entries are replaced by rebuilt copies whenever update or
     * delete info changes, and an empty map makes the manual and uninstall job callbacks drop
     * their events.
     */
    final Map<Integer, SigMapRegion>                                             regionsById        	    = new ConcurrentHashMap<Integer, SigMapRegion>();
    final List<SigMapRegionSet>                                                  regionSets        	    = new CopyOnWriteArrayList<SigMapRegionSet>();
    /**
     * A plain HashMap, so every access goes through lock; it is rebuilt by
     * onAutomaticUpdateRegions and by setAutomaticUpdateRegionConfigurations.
     */
    private final Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> automaticUpdateConfigurations = new HashMap<MapRegion, MapManagementTask.AutomaticUpdateConfiguration>();
    final MapUpdateInternals                                                     mapUpdateInternals;
    final MapInfoInternals                                                       mapInfoInternals;
    /**
     * Handle of the last map seen with a new handle. It is -1 until the first such activation, and
     * while it is -1 onMapUpdateList starts no new load.
     */
    private                 int                                                  lastMapHandle             = -1;
    /**
     * Progress per update for manual downloads. downloadMapUpdates adds an entry with 0, and
     * completion, failure or cancellation removes it, so an empty map means no manual download is
     * running.
     */
    private final Map<SigMapUpdateInfo, Integer>                                 downloadProgress          = new ConcurrentHashMap<SigMapUpdateInfo, Integer>();
    private final Map<SigMapUpdateInfo, Integer>                                 installationProgress      = new ConcurrentHashMap<SigMapUpdateInfo, Integer>();
    /**
     * Progress of automatic downloads, kept apart so downloadMapUpdates does not queue an update
     * that is already downloading automatically; notifyDownloadsFinished ignores it.
     */
    private final Map<SigMapUpdateInfo, Integer>                                 automaticDownloadProgress = new ConcurrentHashMap<SigMapUpdateInfo, Integer>();
    /**
     * Updates downloaded but not yet installed; notifyDownloadsFinished reports them as a batch,
     * and onMapInstallationComplete removes each one that gets installed.
     */
    private final List<SigMapUpdateInfo>                                         downloadedUpdates         = new CopyOnWriteArrayList<SigMapUpdateInfo>();
    /**
     * Installed updates for regions that were not installed before; notifyInstallationsFinished
     * reports them as new regions.
     */
    private final List<SigMapUpdateInfo>                                         newInstallUpdates         = new CopyOnWriteArrayList<SigMapUpdateInfo>();
    /**
     * Updates whose uninstallation completed; notifyUninstallationsFinished reports them.
     */
    private final List<SigMapUpdateInfo>                                         uninstalledUpdates        = new CopyOnWriteArrayList<SigMapUpdateInfo>();
    /**
     * Installed updates for regions that already had a version, reported as replaced regions.
     */
    private final List<SigMapUpdateInfo>                                         replaceInstallUpdates     = new CopyOnWriteArrayList<SigMapUpdateInfo>();
    /**
     * Uninstallation progress keyed by delete info. With installationProgress it decides
     * hasPendingOperations, and clearDownloadState leaves it untouched, so running uninstalls
     * survive a cache reset.
     */
    private final Map<SigMapUpdateInfo, Integer>                                 uninstallationProgress    = new ConcurrentHashMap<SigMapUpdateInfo, Integer>();
    /**
     * Lock synchronizing access to multiple collections. Synchronization is not
     * required for single collections if they themselves have concurrent access
     * capability, but group synchronization is required when more than one
     * collections are processed as a group (like handling results of a
     * callback).
     */
    final         Object                                                         lock                      = new Object();
    /**
     * Set while a region load is in flight, so refreshInstalledMapsList starts one chain at a
     * time. It is cleared when retrieval finishes, when onMapUpdateList finds no regions, or when
     * queryUpdateCatalog sends no query.
     */
    private final AtomicBoolean                                                  refreshing                = new AtomicBoolean(false);
    /**
     * Last source the internals reported. queryUpdateCatalog only queries for an empty source,
     * unless the local flag is on.
     */
    private String                                                               updateSource;
    final Set<MapManagementTask.MapUpdateDownloadProgressListener>               downloadProgressListeners              = new CopyOnWriteArraySet<MapManagementTask.MapUpdateDownloadProgressListener>();
    final Set<MapManagementTask.MapUpdateInstallationProgressListener>           installationProgressListeners          = new CopyOnWriteArraySet<MapManagementTask.MapUpdateInstallationProgressListener>();
    final Set<MapManagementTask.MapUninstallationProgressListener>               uninstallationProgressListeners        = new CopyOnWriteArraySet<MapManagementTask.MapUninstallationProgressListener>();
    final Set<MapManagementTask.BasicMapRegionInfoListener>                      basicInfoListeners                     = new CopyOnWriteArraySet<MapManagementTask.BasicMapRegionInfoListener>();
    final Set<MapManagementTask.MapRegionsListener>                              installedMapsListeners                 = new CopyOnWriteArraySet<MapManagementTask.MapRegionsListener>();
    final Set<MapManagementTask.AutomaticUpdateRegionsChangedListener>           automaticUpdateRegionsListeners        = new CopyOnWriteArraySet<MapManagementTask.AutomaticUpdateRegionsChangedListener>();
    final Set<MapManagementTask.AutomaticUpdateDownloadListener>                 automaticDownloadListeners             = new CopyOnWriteArraySet<MapManagementTask.AutomaticUpdateDownloadListener>();
    final Set<MapManagementTask$MapRollbackListener>                             rollbackListeners                      = new CopyOnWriteArraySet<MapManagementTask$MapRollbackListener>();
    /**
     * Notified from modifyUpdateInfo under lock; unlike the other listener sets, the shutdown task
     * does not clear it.
     */
    private final Set<MapUpdateManager.MapUpdateStatusListener>                  statusListeners                        = new CopyOnWriteArraySet<MapUpdateManager.MapUpdateStatusListener>();
    /**
     * Plain list guarded by lock; it collects regions from automatic downloads until a completion
     * with lastDownload set reports them and empties it.
     */
    private final List<MapRegion>                                                automaticallyDownloadedRegions         = new ArrayList<MapRegion>();
    /**
     * Registered for wifi status changes in onInitialize, so a wifi change can start a new catalog
     * query.
     */
    final Model.ModelChangedListener                                             modelChangedListener                   = new MapUpdateManagerImpl$1(this);
    /**
     * Separate listener for locale reloads, so refreshed names do not run through this class's own
     * onUpdateRegions chain.
     */
    private final MapInfoInternals$MapInfoListener                               localeChangeListener                   = new MapUpdateManagerImpl$4(this);
    /**
     * Looked up in onInitialize; it is null before that, and queryUpdateCatalog needs it.
     */
    SettingsManager                                                              settingsManager;
    MapSelectionManager                                                          mapSelectionManager;

    /**
     * Jobs reported as started but not finished, guarded by lock; maps count as available only at
     * zero.
     */
    int                                                                          activeJobCount;

    private static final TaskKitManagerBase$ManagerDependencyAccess              dependencyAccess                       = new TaskKitManagerBase$ManagerDependencyAccess(MapUpdateManager.class, MapUpdateManagerImpl.class);

    /**
     * Declares the managers and internals this manager needs; onInitialize later fetches the two
     * managers through the same access object.
     */
    static
    {
        dependencyAccess.addManagerDependency(MapSelectionManager.class);
        dependencyAccess.addManagerDependency(SettingsManager.class);

        dependencyAccess.addInternalDependency(MapUpdateInternals.class);
        dependencyAccess.addInternalDependency(MapInfoInternals.class);
    }

    /**
     * True only while modelChangedListener is registered, so the shutdown task removes it at most
     * once.
     */
    boolean           wifiListenerRegistered;
    /**
     * Last categorized view. It is null until first built and again after clearDownloadState, and
     * while null, getInstalledMaps starts a full reload.
     */
    CategorizedMapRegions categorizedMapRegions;
    /**
     * Error of the last catalog decision or result. Null forces a reload in getInstalledMaps, and
     * an error other than SUCCESS or UPDATES_NOT_AVAILABLE makes getInstalledMaps query the
     * catalog again.
     */
    MapManagementTask$MapUpdateError lastUpdateError;

    /**
     * @param sigTaskContext The task context to be used by this kit.
     */
    public MapUpdateManagerImpl(SigTaskContext sigTaskContext, TaskKitManager$InitializationObserver initObserver)
    {
        super(sigTaskContext, initObserver);
        mapUpdateInternals = sigTaskContext.getInternalsProvider().getInternalHandler(MapUpdateInternals.class);
        // These three listeners are set already in the constructor, before onInitialize, and the
        // shutdown task sets them back to null.
        mapUpdateInternals.setAutomaticUpdateDownloadListener(this);
        mapUpdateInternals.setUpdateSourceResetListener(this);
        mapUpdateInternals.setUpdateJobStatusListener(this);

        // Region and region-set requests go to this handler, with either this object or
        // localeChangeListener as the listener.
        mapInfoInternals = sigTaskContext.getInternalsProvider().getInternalHandler(MapInfoInternals.class);
    }

    public static void collectDependenciesAndRegister(TaskDependencies deps)
    {
        // Registers the dependencies declared in the static block.
        dependencyAccess.registerDependencies(deps);
    }

    @Override
    protected final void onInitialize()
    {
        mapSelectionManager = dependencyAccess.getManager(getContext(), MapSelectionManager.class);
        mapSelectionManager.addMapSelectionListener(this);
        // Lets map selection ask whether maps may be used; the answer is no while any update job
        // runs.
        mapSelectionManager.addMapAvailabilityInfo(new MapUpdateManagerImpl$2(this));
        settingsManager = dependencyAccess.getManager(getContext(), SettingsManager.class);
        settingsManager.addLocaleChangeListener(this);
        TaskContext$SystemAdaptation systemAdaptation = getContext().getSystemAdaptation();
        SystemObservable systemObservable = systemAdaptation.getSystemObservable(SystemWifiObservable.class);
        // Without a wifi observable, no listener is added and the flag stays false;
        // queryUpdateCatalog then allows catalog queries only through the ALL mask or the local
        // flag.
        if (systemObservable != null)
        {
            systemObservable.getModel().addModelChangedListener(SystemWifiObservable$Attributes.WIFI_STATUS, modelChangedListener);
            wifiListenerRegistered = true;
        }
        completeInitialization();
    }

    @Override
    public void onJobStarted()
    {
        // Counted under lock because MapUpdateManagerImpl$2 reads the count under the same lock.
        synchronized (lock)
        {
            activeJobCount++;
        }
    }

    @Override
    public void onJobFinished()
    {
        synchronized (lock)
        {
            // The guard keeps the count at 0 when a finish arrives without a matching start.
            if (activeJobCount > 0)
            {
                activeJobCount--;
            }
        }
    }

    /**
     * Drops all cached regions and, through clearDownloadState, the progress and completion
     * bookkeeping. The lock is reentrant, so callers that already hold it, such as the batch
     * reports, may call this.
     */
    void clearCachedRegions()
    {
        synchronized (lock)
        {
            regionsById.clear();
            regionSets.clear();
            regions.clear();

            clearDownloadState();
        }
    }

    /**
     * Resets the progress maps, completion lists, automatic configurations and categorized view.
     * The nulled view and error make the next getInstalledMaps start a reload.
     */
    private void clearDownloadState()
    {
        synchronized (lock)
        {
            downloadProgress.clear();
            automaticDownloadProgress.clear();
            installationProgress.clear();
            downloadedUpdates.clear();
            newInstallUpdates.clear();
            uninstalledUpdates.clear();
            replaceInstallUpdates.clear();
            automaticUpdateConfigurations.clear();
            categorizedMapRegions = null;
            lastUpdateError = null;
        }
    }

    @Override
    protected final void onShutdown()
    {
        // Cleanup is posted to the reflection thread rather than run here, and completeShutdown is
        // called only at the end of that task.
        getContext().postToReflectionThread(new MapUpdateManagerImpl$ShutDownTask(this));
    }

    @Override
    public void onNoMap()
    {
    }

    @Override
    protected final void onMapActivated()
    {
        // Reloads on a map change come from onMapActivated(MapDetails), not from here.
        completeInitialization();
    }

    @Override
    public void onUpdateSourceReset(String updateSource)
    {
        if (Log.I)
        {
            new StringBuilder("onUpdateSourceReset(").append(updateSource).append(")");
        }

        synchronized (lock)
        {
            this.updateSource = updateSource;

            // An empty source allows NDS map management again and reloads the full region chain. A
            // non-empty source switches the policy off, drops download state and rebuilds the view
            // from the raw regions without update info.
            if (ComparisonUtil.isEmpty(this.updateSource))
            {
                setMapManagementPolicy(true);
                refreshInstalledMapsList();
            }
            else
            {
                setMapManagementPolicy(false);
                clearDownloadState();

                // Build the categorized map regions without update information.
                rebuildInstalledRegions();
                // Set after clearDownloadState, which resets it to null; with this value and a
                // built view, getInstalledMaps neither reloads nor queries the catalog.
                lastUpdateError = MapManagementTask$MapUpdateError.UPDATES_NOT_AVAILABLE;
            }
        }
    }

    private void setMapManagementPolicy(boolean allowed)
    {
        if (Log.I)
        {
            new StringBuilder("setMapManagementPolicyAllowed(").append(allowed).append(")");
        }

        // Stores the flag as a boolean under a pub-sub key; this class never reads that key back.
        getContext().getSystemAdaptation().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.nds_map_management_allowed", allowed);
    }

    @Override
    public void onMapUpdateList(List<SigMapRegion> mapRegions, Map<Integer, SigMapUpdateInfo> updateInformation, Map<Integer, SigMapUpdateInfo> deleteInformation, MapManagementTask$MapUpdateError error)
    {
        if (Log.I)
        {
            new StringBuilder("onMapUpdateList error: ").append(error);
        }

        synchronized (lock)
        {
            // Without known regions the result is dropped; a new query is
            // started if a map has been activated.
            if (regions.size() == 0)
            {
                refreshing.set(false);

                if (lastMapHandle != -1)
                {
                    refreshInstalledMapsList();
                }
                return;
            }

            // Each region is copied with the update info from findUpdateInfo and a delete info.
            // The delete info is the entry from deleteInformation, noUpdateInfo when the region
            // has no entry there, or unknownUpdateInfo when no delete map came at all.
            for (int i = 0; i < mapRegions.size(); i++)
            {
                SigMapRegion mapRegion = mapRegions.get(i);
                SigMapUpdateInfo updateInfo = findUpdateInfo(updateInformation, error, mapRegion);
                SigMapUpdateInfo deleteInfo;
                if (deleteInformation != null)
                {
                    deleteInfo = deleteInformation.get(mapRegion.getUpdateRegionId());
                    if (deleteInfo == null)
                    {
                        deleteInfo = SigMapManagementConstants.noUpdateInfo;
                    }
                }
                else
                {
                    deleteInfo = SigMapManagementConstants.unknownUpdateInfo;
                }
                SigMapRegion mapRegionWithUpdateInfo = SigMapRegion$SigMapRegionBuilder.from(mapRegion).setMapUpdateInfo(updateInfo).setMapDeleteInfo(deleteInfo).build();
                // Entries are put by update region id, so cached regions that are missing from
                // mapRegions keep their earlier entry.
                regionsById.put(mapRegionWithUpdateInfo.getUpdateRegionId(), mapRegionWithUpdateInfo);
            }
            // Built from regionsById rather than the incoming list, so the view covers every
            // cached region.
            categorizedMapRegions = new SigCategorizedMapRegions(regionsById.values(), regionSets);
            lastUpdateError = error;
            for (MapManagementTask.MapRegionsListener listener : installedMapsListeners)
            {
                // Listeners are called with lock held.
                listener.onInstalledMapsRetrieved(categorizedMapRegions, lastUpdateError);
            }
        }
    }

    @Override
    public void onMapUpdateListRetrievalFinished()
    {
        // Clears the flag independently of onMapUpdateList, so the next refreshInstalledMapsList
        // can start a new load once retrieval is done.
        refreshing.set(false);
    }

    /**
     * Picks the update info for one region. With a non-null map and SUCCESS, it returns the
     * region's package, or noUpdateInfo when there is none or the package has size 0; any other
     * error or a null map gives unknownUpdateInfo. For example, SUCCESS with a 0-byte package
     * gives noUpdateInfo, while UPDATES_NOT_AVAILABLE gives unknownUpdateInfo even with a full
     * map.
     */
    static SigMapUpdateInfo findUpdateInfo(Map<Integer, SigMapUpdateInfo> updateInformation, MapManagementTask$MapUpdateError error, SigMapRegion mapRegion)
    {
        SigMapUpdateInfo updateInfo;
        if (updateInformation != null && error == MapManagementTask$MapUpdateError.SUCCESS)
        {
            updateInfo = updateInformation.get(mapRegion.getUpdateRegionId());
            if (updateInfo != null)
            {
                boolean unexpectedUpdate = false;
                if (updateInfo.getUpdateSizeBytes() == 0)
                {
                    if (Log.D)
                    {
                        new StringBuilder("[NAVKIT-48142] Found update package with size zero: ").append(updateInfo);
                    }
                    unexpectedUpdate = true;
                }

                if (!unexpectedUpdate)
                {
                    return updateInfo;
                }
            }
            updateInfo = SigMapManagementConstants.noUpdateInfo;
        }
        else
        {
            updateInfo = SigMapManagementConstants.unknownUpdateInfo;
        }
        return updateInfo;
    }

    @Override
    public void onUpdateRegions(List<SigMapRegion> updateRegions)
    {
        if (Log.I)
        {
            new StringBuilder("onUpdateRegions: ").append(updateRegions);
        }

        synchronized (lock)
        {
            // Only the raw list changes here; regionsById is rewritten later by
            // rebuildInstalledRegions, and the region-set reply continues the chain in
            // onUpdateRegionSets.
            regions.clear();
            regions.addAll(updateRegions);
            mapInfoInternals.getUpdateRegionSets(this);
        }
    }

    @Override
    public void onUpdateRegionSets(List<SigMapRegionSet> updateRegionSet)
    {
        if (Log.I)
        {
            new StringBuilder("onUpdateRegionSets: ").append(updateRegionSet);
        }
        synchronized (lock)
        {
            regionSets.clear();
            regionSets.addAll(updateRegionSet);
            // Overwrites regionsById entries with raw regions, so update info is missing until the
            // catalog result arrives.
            rebuildInstalledRegions();
            for (MapManagementTask.BasicMapRegionInfoListener listener : basicInfoListeners)
            {
                // categorizedMapRegions cannot be null here, because rebuildInstalledRegions has
                // just set it.
                listener.onBasicMapRegionInfo(categorizedMapRegions.getMapRegionsInstalled(), categorizedMapRegions.getMapRegionsNotInstalled(), categorizedMapRegions.getMapRegionSets());
            }
        }
        // Requested after the lock is released; the reply continues the chain in onUpdateSource.
        mapUpdateInternals.getUpdateSource(this);
    }

    /**
     * Builds the view from the raw list, not from regionsById, then stores each raw region by
     * update region id; both callers hold lock. Cached entries whose id is no longer in the list
     * stay in regionsById.
     */
    private void rebuildInstalledRegions()
    {
        categorizedMapRegions = new SigCategorizedMapRegions(regions, regionSets);

        for (SigMapRegion region : regions)
        {
            regionsById.put(region.getUpdateRegionId(), region);
        }
    }

    @Override
    public void onUpdateSource(String updateSource)
    {
        synchronized (lock)
        {
            // Automatic update regions are queried for every source, empty or not; the catalog is
            // then queried through queryUpdateCatalog, which applies the source and connectivity
            // rules.
            mapUpdateInternals.queryAutomaticUpdateRegions(this);

            this.updateSource = updateSource;

            // Disable NDS map management if an update source is set
            boolean enable = ComparisonUtil.isEmpty(this.updateSource);
            setMapManagementPolicy(enable);
            queryUpdateCatalog();
        }
    }

    /**
     * Decides whether a catalog query may run, and otherwise ends the refresh with
     * UPDATES_NOT_AVAILABLE. A query runs when the local flag is set, or when the source is empty
     * and the mask is ALL, or the mask is WIFI with wifi ACTIVE. For example, an empty source with
     * mask WIFI and wifi not active sends nothing. Every caller in this document holds lock.
     */
    void queryUpdateCatalog()
    {
        // The field is read once into a local, so all the checks below use one value.
        String updateSource = this.updateSource;
        TaskContext$SystemAdaptation systemAdaptation = getContext().getSystemAdaptation();
        boolean ndsMapLocalEnabled = systemAdaptation.getPubSubManager().getBoolean("com.obsatro.navui.pubsub.nds_map_local", false);

        boolean ndsMapUpdateMustCheck = ComparisonUtil.isEmpty(updateSource);

        boolean allowedViaAll = settingsManager.getNdsMapManagementRequiredConnectivityTypeMask() == SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL.bitmask();
        final SystemObservable systemObservable = systemAdaptation.getSystemObservable(SystemWifiObservable.class);
        // Both mask checks test equality, so a mask that equals neither the ALL nor the WIFI
        // bitmask allows no query unless the local flag is set.
        boolean allowedViaWifi = systemObservable != null && settingsManager.getNdsMapManagementRequiredConnectivityTypeMask() == SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.WIFI.bitmask()
                && systemObservable.getModel().getEnum(SystemWifiObservable$Attributes.WIFI_STATUS) == SystemWifiObservable$WifiState.ACTIVE;

        boolean updateCatalog = (ndsMapUpdateMustCheck && (allowedViaAll || allowedViaWifi) || ndsMapLocalEnabled);

        if (updateCatalog)
        {
            mapUpdateInternals.queryUpdateCatalog(this, regions);
        }
        else
        {
            // No query is sent in this branch, so no update list can follow this call; the flag is
            // cleared here so later refreshes can start.
            lastUpdateError = MapManagementTask$MapUpdateError.UPDATES_NOT_AVAILABLE;
            refreshing.set(false);
        }
    }

    /**
     * True whenever any region is cached, whatever its installed state. The job callbacks use it
     * to drop events that arrive after the cache was cleared.
     */
    private boolean hasInstalledRegions()
    {
        return !regionsById.isEmpty();
    }

    @Override
    public CategorizedMapRegions getInstalledMaps()
    {
        synchronized (lock)
        {
            boolean queryRefresh = false;
            // A missing view or error starts the full load. A stored error other than SUCCESS or
            // UPDATES_NOT_AVAILABLE only queries the catalog again. The returned view is whatever
            // is cached when these calls return, which is null until some load has built it.
            if (categorizedMapRegions == null || lastUpdateError == null)
            {
                refreshInstalledMapsList();
            }
            else if (lastUpdateError != MapManagementTask$MapUpdateError.SUCCESS && lastUpdateError != MapManagementTask$MapUpdateError.UPDATES_NOT_AVAILABLE)
            {
                queryRefresh = true;
            }

            if (queryRefresh)
            {
                queryUpdateCatalog();
            }

            return categorizedMapRegions;
        }
    }

    @Override
    public void queryFetchedUpdates(MapManagementTask.QueryFetchedUpdatesListener callback, List<SigMapRegion> mapRegions)
    {
        // The wrapper callback filters and enriches the result before the caller's listener sees
        // it; this query does not change regionsById.
        mapUpdateInternals.queryFetchedUpdates(new MapUpdateManagerImpl$3(this, mapRegions, callback), mapRegions);
    }

    @Override
    public void refreshInstalledMapsList()
    {
        // getAndSet checks and sets atomically, so racing callers start only one load; later calls
        // are ignored until refreshing is cleared.
        if (!refreshing.getAndSet(true))
        {
            mapInfoInternals.getInstalledUpdateRegions(this);
        }
    }

    private void setUpdateStatus(SigMapUpdateInfo update, MapUpdateInfo.MapUpdateStatus status)
    {
        // Works on the region's update info.
        setUpdateStatusFor(update, status, false);
    }

    private void setDeleteStatus(SigMapUpdateInfo update, MapUpdateInfo.MapUpdateStatus status)
    {
        // Works on the region's delete info.
        setUpdateStatusFor(update, status, true);
    }

    private void setUpdateStatusFor(SigMapUpdateInfo update, MapUpdateInfo.MapUpdateStatus status, boolean delete)
    {
        modifyUpdateInfo(update, delete, new MapUpdateManagerImpl$MapUpdateInfoModifyFunctionForMapUpdateStatus(status));
    }

    /**
     * Applies a builder change to the update or delete info of the region the update belongs to;
     * an unknown region id does nothing. When something changed, it stores the rebuilt region,
     * rebuilds the view from regionsById and tells the status listeners under lock. For example,
     * setting DOWNLOADING again on an info that is already DOWNLOADING, with the same flag, stores
     * and notifies nothing.
     */
    private void modifyUpdateInfo(SigMapUpdateInfo update, boolean delete, Functions$Function1<SigMapUpdateInfo$SigMapUpdateBuilder, SigMapUpdateInfo$SigMapUpdateBuilder> updateInfoModifier)
    {
        synchronized (lock)
        {
            SigMapRegion updateRegion = regionsById.get(update.getRegionId());

            if (updateRegion != null)
            {
                SigMapUpdateInfo mapUpdateInfo = (SigMapUpdateInfo) (delete ? updateRegion.getMapDeleteInfo() : updateRegion.getMapUpdateInfo());
                // A region without info of that kind starts from the passed update; the identity
                // test below then forces the store.
                if (mapUpdateInfo == null)
                {
                    mapUpdateInfo = update;
                }

                SigMapUpdateInfo updatedInfo = updateInfoModifier.call(mapUpdateInfo.getBuilder()).build();
                // Repeated progress events carry the same status, so this test keeps them from
                // rebuilding the view and notifying listeners each time. The identity part is also
                // true when the caller passes the very object stored in the region.
                if (mapUpdateInfo == update || mapUpdateInfo.isCancellationPending() != updatedInfo.isCancellationPending() || mapUpdateInfo.getMapUpdateStatus() != updatedInfo.getMapUpdateStatus())
                {
                    SigMapRegion newUpdateRegion;
                    if (delete)
                    {
                        newUpdateRegion = SigMapRegion$SigMapRegionBuilder.from(updateRegion).setMapDeleteInfo(updatedInfo).build();
                    }
                    else
                    {
                        newUpdateRegion = SigMapRegion$SigMapRegionBuilder.from(updateRegion).setMapUpdateInfo(updatedInfo).build();
                    }

                    if (Log.I)
                    {
                        new StringBuilder("updatePackageStatusChanged: updateRegion: ").append(newUpdateRegion.getName()).append(" is now ").append(updatedInfo.getMapUpdateStatus());
                    }

                    regionsById.put(newUpdateRegion.getUpdateRegionId(), newUpdateRegion);
                    categorizedMapRegions = new SigCategorizedMapRegions(regionsById.values(), regionSets);

                    for (MapUpdateManager.MapUpdateStatusListener listener : statusListeners)
                    {
                        listener.onMapUpdateStatusChanged(newUpdateRegion, updatedInfo);
                    }

                    if (Log.I)
                    {
                        new StringBuilder("CatagorizedMapRegions is now: ").append(categorizedMapRegions);
                    }
                }
            }
        }
    }

    @Override
    public void onMapUpdateDownloadProgress(SigMapUpdateInfo updateInfo, int progress)
    {
        SigMapRegion region;
        synchronized (lock)
        {
            // An empty cache means the regions were cleared, for example by a map switch or a
            // batch report, so the event is dropped before any bookkeeping.
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapUpdateDownloadProgress(").append(updateInfo.getUpdatePackageId()).append(",").append(progress).append(", DROPPED)");
                }
                return;
            }

            if (Log.I)
            {
                new StringBuilder("onMapUpdateDownloadProgress(").append(updateInfo.getUpdatePackageId()).append(",").append(progress).append(")");
            }

            // Stores the latest value and sets DOWNLOADING; status listeners hear only the first
            // change to that status.
            downloadProgress.put(updateInfo, progress);
            setUpdateStatusFor(updateInfo, MapUpdateInfo.MapUpdateStatus.DOWNLOADING, false);
            // Read after the status update, so listeners get the copy that carries the new status.
            region = regionsById.get(updateInfo.getRegionId());
        }
        // Progress for a region that is not known is not passed on
        if (region == null)
        {
            return;
        }
        // Listeners are called outside lock, using the region captured above.
        for (MapManagementTask.MapUpdateDownloadProgressListener listener : downloadProgressListeners)
        {
            listener.onMapUpdateDownloadProgress(region, progress);
        }
    }

    @Override
    public void onMapDownloadComplete(SigMapUpdateInfo updateInfo)
    {
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapDownloadComplete(").append(updateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }

            if (Log.I)
            {
                new StringBuilder("onMapDownloadComplete(").append(updateInfo.getUpdatePackageId()).append(")");
            }

            // Moving the update from downloadProgress to downloadedUpdates lets
            // notifyDownloadsFinished report it once no manual download remains.
            downloadProgress.remove(updateInfo);
            downloadedUpdates.add(updateInfo);
            setUpdateStatusFor(updateInfo, MapUpdateInfo.MapUpdateStatus.DOWNLOADED, false);
            region = regionsById.get(updateInfo.getRegionId());
        }
        if (region != null)
        {
            for (MapManagementTask.MapUpdateDownloadProgressListener listener : downloadProgressListeners)
            {
                listener.onMapDownloadComplete(region);
            }
        }
        // Runs even for an unknown region, since this completion may have emptied the progress
        // map.
        notifyDownloadsFinished();
    }

    @Override
    public void onMapDownloadQueued(SigMapUpdateInfo updateInfo)
    {
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapDownloadQueued(").append(updateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }

            if (Log.I)
            {
                new StringBuilder("onMapDownloadQueued(").append(updateInfo.getUpdatePackageId()).append(")");
            }

            // No progress entry or status changes for a queued download; only the region is looked
            // up.
            region = regionsById.get(updateInfo.getRegionId());
        }
        // A queued download for a region that is not known is not passed on
        if (region == null)
        {
            return;
        }
        for (MapManagementTask.MapUpdateDownloadProgressListener listener : downloadProgressListeners)
        {
            listener.onMapDownloadQueued(region);
        }
    }

    @Override
    public void onMapDownloadFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error)
    {
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapDownloadFailed(").append(updateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }

            if (Log.I)
            {
                new StringBuilder("onMapDownloadFailed(").append(updateInfo.getUpdatePackageId()).append(",").append(error.toString()).append(")");
            }

            downloadProgress.remove(updateInfo);
            // UNKNOWN also clears a pending cancel. The single-region catalog query below then
            // fetches fresh update info, which arrives through onMapUpdateList.
            setUpdateStatus(updateInfo, MapUpdateInfo.MapUpdateStatus.UNKNOWN);
            region = regionsById.get(updateInfo.getRegionId());
        }

        if (region != null)
        {
            mapUpdateInternals.queryUpdateCatalog(this, Collections.singletonList(region));
            for (MapManagementTask.MapUpdateDownloadProgressListener listener : downloadProgressListeners)
            {
                listener.onMapDownloadFailed(region, error);
            }
        }
        // Runs whether or not the region is known, because the progress entry is already gone.
        notifyDownloadsFinished();
    }

    @Override
    public void onMapDownloadCancelled(SigMapUpdateInfo updateInfo)
    {
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapDownloadCancelled(").append(updateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }

            if (Log.I)
            {
                new StringBuilder("onMapDownloadCancelled(").append(updateInfo.getUpdatePackageId()).append(")");
            }

            downloadProgress.remove(updateInfo);
            // Same handling as a failure: the status is reset and the region's update info is
            // fetched again below.
            setUpdateStatus(updateInfo, MapUpdateInfo.MapUpdateStatus.UNKNOWN);
            region = regionsById.get(updateInfo.getRegionId());
        }

        if (region != null)
        {
            mapUpdateInternals.queryUpdateCatalog(this, Collections.singletonList(region));
            for (MapManagementTask.MapUpdateDownloadProgressListener listener : downloadProgressListeners)
            {
                listener.onMapDownloadCancelled(region);
            }
        }
        notifyDownloadsFinished();
    }

    @Override
    public void onMapDownloadCancelFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error)
    {
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapDownloadCancelFailed(").append(updateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }
            // Progress and status stay as they are; only the listeners are told.
            region = regionsById.get(updateInfo.getRegionId());
        }
        if (region != null)
        {
            for (MapManagementTask.MapUpdateDownloadProgressListener listener : downloadProgressListeners)
            {
                listener.onMapDownloadCancelFailed(region, error);
            }
        }
    }

    /**
     * Reports all downloaded updates once no manual download remains; automatic downloads are not
     * considered. downloadedUpdates is not emptied here, so an update reappears in later reports
     * until its installation completes or the cache is reset. A region that is no longer cached is
     * added as null.
     */
    private void notifyDownloadsFinished()
    {
        synchronized (lock)
        {
            if (downloadProgress.isEmpty())
            {
                List<MapRegion> completedDownloadedRegions = new ArrayList<MapRegion>(downloadedUpdates.size());
                for (SigMapUpdateInfo updateInfo : downloadedUpdates)
                {
                    completedDownloadedRegions.add(regionsById.get(updateInfo.getRegionId()));
                }
                for (MapManagementTask.MapUpdateDownloadProgressListener listener : downloadProgressListeners)
                {
                    listener.onAllQueuedDownloadsCompleted(completedDownloadedRegions);
                }
            }
        }
    }

    /**
     * Queues only updates that are not already downloading, manually or automatically. Each
     * accepted update gets progress 0 and DOWNLOADING before the internals are called, so a repeat
     * call with the same update is filtered out. For example, passing A and B while B downloads
     * automatically sends only A. Every element must be a SigMapUpdateInfo.
     */
    @Override
    public void downloadMapUpdates(List<MapUpdateInfo> mapUpdateInfos)
    {
        List<SigMapUpdateInfo> sigMapUpdateInfos = new ArrayList<SigMapUpdateInfo>(mapUpdateInfos.size());
        synchronized (lock)
        {
            for (MapUpdateInfo mapUpdateInfo : mapUpdateInfos)
            {
                SigMapUpdateInfo sigMapUpdateInfo = (SigMapUpdateInfo) mapUpdateInfo;
                if (!downloadProgress.containsKey(mapUpdateInfo) && !automaticDownloadProgress.containsKey(mapUpdateInfo))
                {
                    sigMapUpdateInfos.add(sigMapUpdateInfo);
                    downloadProgress.put(sigMapUpdateInfo, 0);
                    setUpdateStatusFor(sigMapUpdateInfo, MapUpdateInfo.MapUpdateStatus.DOWNLOADING, false);
                }
                else
                {
                    if (Log.I)
                    {
                        new StringBuilder("downloadMapUpdate already in progress: id: ").append(((SigMapUpdateInfo) mapUpdateInfo).getUpdatePackageId());
                    }
                }
            }
        }

        if (!sigMapUpdateInfos.isEmpty())
        {
            if (Log.I)
            {
                new StringBuilder("downloadMapUpdates list: id: ").append(mapUpdateInfos.toString());
            }
            // Called outside lock, with only the accepted updates.
            mapUpdateInternals.downloadMapUpdatePackages(sigMapUpdateInfos, this);
        }
    }

    @Override
    public void addMapUpdateProgressListener(MapManagementTask.MapUpdateDownloadProgressListener listener)
    {
        // The listener is added first and then, under lock, replayed the progress of each running
        // manual download, so it starts from the present state.
        downloadProgressListeners.add(listener);
        synchronized (lock)
        {
            for (SigMapUpdateInfo updateInfo : downloadProgress.keySet())
            {
                listener.onMapUpdateDownloadProgress(regionsById.get(updateInfo.getRegionId()), downloadProgress.get(updateInfo));
            }
        }
    }

    @Override
    public void removeMapUpdateProgressListener(MapManagementTask.MapUpdateDownloadProgressListener listener)
    {
        downloadProgressListeners.remove(listener);
    }

    @Override
    public Map<MapRegion, Integer> getMapUpdateDownloadProgresses()
    {
        synchronized (lock)
        {
            // A fresh map keyed by region, so callers can change it without touching the
            // bookkeeping.
            Map<MapRegion, Integer> downloadProgressesCopy = new HashMap<MapRegion, Integer>(downloadProgress.size());
            for (SigMapUpdateInfo updateInfo : downloadProgress.keySet())
            {
                downloadProgressesCopy.put(regionsById.get(updateInfo.getRegionId()), downloadProgress.get(updateInfo));
            }
            return downloadProgressesCopy;
        }
    }

    @Override
    public void addInstalledMapRegionsListener(MapManagementTask.MapRegionsListener listener)
    {
        // Nothing is replayed; the listener hears only the next categorized result.
        installedMapsListeners.add(listener);
    }

    @Override
    public void removeInstalledMapRegionsListener(MapManagementTask.MapRegionsListener listener)
    {
        installedMapsListeners.remove(listener);
    }

    @Override
    public void addBasicMapRegionInfoListener(MapManagementTask.BasicMapRegionInfoListener listener)
    {
        // Nothing is replayed; the listener is called on the next onUpdateRegionSets.
        basicInfoListeners.add(listener);
    }

    @Override
    public void removeBasicMapRegionInfoListener(MapManagementTask.BasicMapRegionInfoListener listener)
    {
        basicInfoListeners.remove(listener);
    }

    @Override
    public void onMapUpdateInstallationProgress(SigMapUpdateInfo updateInfo, int progress)
    {
        if (Log.I)
        {
            new StringBuilder("onMapUpdateInstallationProgress(").append(updateInfo.getUpdatePackageId()).append(",").append(progress).append(")");
        }
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapUpdateInstallationProgress(").append(updateInfo.getUpdatePackageId()).append(",").append(progress).append(", DROPPED)");
                }
                return;
            }

            // Same pattern as download progress: the latest value is stored and INSTALLING is set,
            // notifying status listeners only on the first change.
            installationProgress.put(updateInfo, progress);
            setUpdateStatus(updateInfo, MapUpdateInfo.MapUpdateStatus.INSTALLING);
            region = regionsById.get(updateInfo.getRegionId());
        }
        if (region != null)
        {
            for (MapManagementTask.MapUpdateInstallationProgressListener listener : installationProgressListeners)
            {
                listener.onMapUpdateInstallationProgress(region, progress);
            }
        }
    }

    @Override
    public void onMapInstallationComplete(SigMapUpdateInfo updateInfo)
    {
        if (Log.I)
        {
            new StringBuilder("onMapInstallationComplete(").append(updateInfo.getUpdatePackageId());
        }
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapInstallationComplete(").append(updateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }

            // The update leaves both installationProgress and downloadedUpdates, so neither batch
            // report treats it as pending any more.
            installationProgress.remove(updateInfo);
            downloadedUpdates.remove(updateInfo);

            SigMapRegion originalRegion = regionsById.get(updateInfo.getRegionId());
            if (originalRegion == null)
            {
                // An unknown region still triggers the batch check, since this job no longer
                // counts in installationProgress.
                notifyInstallationsFinished();
                return;
            }
            // Whether the region had a version before decides which list
            // notifyInstallationsFinished puts it in.
            if (originalRegion.isInstalled())
            {
                replaceInstallUpdates.add(updateInfo);
            }
            else
            {
                newInstallUpdates.add(updateInfo);
            }

            // Mark the region as having no update and take over the new
            // version before the new update list arrives.
            setUpdateStatus(updateInfo, MapUpdateInfo.MapUpdateStatus.NO_UPDATE_AVAILABLE);
            // Read back after setUpdateStatus, so the new region carries the NO_UPDATE_AVAILABLE
            // info rather than the old one.
            SigMapUpdateInfo installedUpdateInfo = (SigMapUpdateInfo) regionsById.get(updateInfo.getRegionId()).getMapUpdateInfo();

            SigMapRegion$SigMapRegionBuilder builder = SigMapRegion$SigMapRegionBuilder.from(originalRegion);
            // The copy is based on originalRegion, read before the status change, but takes the
            // stored update info; the version comes from the installed package, and the dirty flag
            // is cleared.
            MapRegion updateRegion = builder.setVersion(updateInfo.getNewVersionNumber()).setDirty(false).setMapUpdateInfo(installedUpdateInfo).build();
            regionsById.put(updateInfo.getRegionId(), (SigMapRegion) updateRegion);
            // A version that stays equal, for example 5 before and 5 after, throws
            // IllegalStateException out of this callback. The region has already been stored at
            // that point, and no listener or batch report runs.
            if (originalRegion.getVersion() == updateRegion.getVersion())
            {
                throw new IllegalStateException("Map version didn't change after installation success. Is still: " + originalRegion.getVersion());
            }
            region = regionsById.get(updateInfo.getRegionId());
        }
        for (MapManagementTask.MapUpdateInstallationProgressListener listener : installationProgressListeners)
        {
            listener.onMapInstallationComplete(region);
        }
        notifyInstallationsFinished();
    }

    @Override
    public void onMapInstallationFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error)
    {
        if (Log.I)
        {
            new StringBuilder("onMapInstallationFailed(").append(updateInfo.getUpdatePackageId()).append(",").append(error.toString()).append(")");
        }

        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapInstallationFailed(").append(updateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }
            installationProgress.remove(updateInfo);
            setUpdateStatus(updateInfo, MapUpdateInfo.MapUpdateStatus.UNKNOWN);
            region = regionsById.get(updateInfo.getRegionId());
        }
        if (region != null)
        {
            // The failed region's update info is fetched again so its status can leave UNKNOWN.
            mapUpdateInternals.queryUpdateCatalog(this, Collections.singletonList(region));
            for (MapManagementTask.MapUpdateInstallationProgressListener listener : installationProgressListeners)
            {
                listener.onMapInstallationFailed(region, error);
            }
        }
        notifyInstallationsFinished();
    }

    @Override
    public void onMapInstallationCancelled(SigMapUpdateInfo updateInfo)
    {
        if (Log.I)
        {
            new StringBuilder("onMapInstallationCancelled(").append(updateInfo.getUpdatePackageId()).append(")");
        }

        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapInstallationCancelled(").append(updateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }

            installationProgress.remove(updateInfo);
            setUpdateStatus(updateInfo, MapUpdateInfo.MapUpdateStatus.UNKNOWN);
            region = regionsById.get(updateInfo.getRegionId());
        }

        if (region != null)
        {
            mapUpdateInternals.queryUpdateCatalog(this, Collections.singletonList(region));
            for (MapManagementTask.MapUpdateInstallationProgressListener listener : installationProgressListeners)
            {
                listener.onMapInstallationCancelled(region);
            }
        }
        notifyInstallationsFinished();
    }

    @Override
    public void onMapInstallationCancelFailed(SigMapUpdateInfo updateInfo, MapManagementTask$MapUpdateError error)
    {
        // Reads the region without lock and without the empty-cache check, so listeners get null
        // when the region is not cached; progress and status are left unchanged.
        SigMapRegion region = regionsById.get(updateInfo.getRegionId());
        for (final MapManagementTask.MapUpdateInstallationProgressListener listener : installationProgressListeners)
        {
            listener.onMapInstallationCancelFailed(region, error);
        }
    }

    /**
     * Once no installation remains, collects the regions of new and replaced installs, clears the
     * whole cache and reports both lists. The regions are looked up before clearCachedRegions
     * empties regionsById, and clearCachedRegions also empties both completion lists through
     * clearDownloadState.
     */
    private void notifyInstallationsFinished()
    {
        List<MapRegion> newMapRegions = new ArrayList<MapRegion>(newInstallUpdates.size());
        List<MapRegion> replacedMapRegions = new ArrayList<MapRegion>(replaceInstallUpdates.size());
        synchronized (lock)
        {
            if (installationProgress.isEmpty())
            {
                for (SigMapUpdateInfo updateInfo : newInstallUpdates)
                {
                    SigMapRegion mapRegion = regionsById.get(updateInfo.getRegionId());
                    if (mapRegion != null)
                    {
                        newMapRegions.add(mapRegion);
                    }
                }
                for (SigMapUpdateInfo updateInfo : replaceInstallUpdates)
                {
                    SigMapRegion mapRegion = regionsById.get(updateInfo.getRegionId());
                    if (mapRegion != null)
                    {
                        replacedMapRegions.add(mapRegion);
                    }
                }

                // Reset the cache so that the next query retrieves the
                // regions with their new map versions.
                clearCachedRegions();

                for (MapManagementTask.MapUpdateInstallationProgressListener listener : installationProgressListeners)
                {
                    listener.onAllQueuedInstallationsCompleted(newMapRegions, replacedMapRegions);
                }
            }
        }
    }

    @Override
    public void queueMapUpdateInstallation(List<MapUpdateInfo> mapUpdateInfos)
    {
        List<SigMapUpdateInfo> sigMapUpdateInfos = new ArrayList<SigMapUpdateInfo>(mapUpdateInfos.size());
        synchronized (lock)
        {
            for (MapUpdateInfo mapUpdateInfo : mapUpdateInfos)
            {
                // Updates already in installationProgress are skipped. Accepted ones get progress
                // 0 at once, which makes hasPendingOperations true before the internals answer.
                if (!installationProgress.containsKey(mapUpdateInfo))
                {
                    sigMapUpdateInfos.add((SigMapUpdateInfo) mapUpdateInfo);
                    installationProgress.put((SigMapUpdateInfo) mapUpdateInfo, 0);
                }
            }
        }
        if (!sigMapUpdateInfos.isEmpty())
        {
            if (Log.I)
            {
                new StringBuilder("queueMapUpdateInstallation list: id: ").append(mapUpdateInfos.toString());
            }
            // Called outside lock, with only the accepted updates; the listing in the log text
            // uses the full input.
            mapUpdateInternals.installUpdatePackages(sigMapUpdateInfos, this);
        }
    }

    @Override
    public void addMapUpdateInstallationProgressListener(final MapManagementTask.MapUpdateInstallationProgressListener listener)
    {
        installationProgressListeners.add(listener);
        synchronized (lock)
        {
            for (SigMapUpdateInfo updateInfo : installationProgress.keySet())
            {
                listener.onMapUpdateInstallationProgress(regionsById.get(updateInfo.getRegionId()), installationProgress.get(updateInfo));
            }
        }
    }

    @Override
    public void removeMapUpdateInstallationProgressListener(MapManagementTask.MapUpdateInstallationProgressListener listener)
    {
        installationProgressListeners.remove(listener);
    }

    @Override
    public void onMapActivated(MapDetails selectedMap)
    {
        if (Log.I)
        {
            new StringBuilder("onMapActivated: ").append(selectedMap == null ? "null" : selectedMap);
        }
        synchronized (lock)
        {
            // A different handle means another map, so the cache is reset and the handle stored,
            // even while jobs run. A null map clears the cache only when no install or uninstall
            // is pending. For example, handle 4 after 3 clears the cache, and a second event with
            // 4 keeps it.
            if (selectedMap != null && ((SigMapDetails) selectedMap).getHandle() != lastMapHandle)
            {
                int newMapHandle = ((SigMapDetails) selectedMap).getHandle();
                if (Log.I)
                {
                    new StringBuilder("onMapActivated: newMapHandle: ").append(newMapHandle).append(", lastMapHandle: ").append(lastMapHandle).append(" clearing cached map regions");
                }

                clearCachedRegions();
                lastMapHandle = ((SigMapDetails) selectedMap).getHandle();
            }
            else if (selectedMap == null && !hasPendingOperations())
            {
                clearCachedRegions();
            }

            // Reloads for any non-null map unless installs or uninstalls are pending;
            // refreshInstalledMapsList ignores the call if a load is already running.
            if (selectedMap != null && !hasPendingOperations())
            {
                refreshInstalledMapsList();
            }
        }
    }

    @Override
    public void onMapListReceived(List<MapDetails> mapList, MapSelectionTask.MapSelectionListener.UpdateType updateType)
    {
        // Do nothing.
    }

    /**
     * Download progress is not counted; only installation and uninstallation entries hold back
     * cache clears on map events and configuration changes.
     */
    private boolean hasPendingOperations()
    {
        synchronized (lock)
        {
            return !installationProgress.isEmpty() || !uninstallationProgress.isEmpty();
        }
    }

    @Override
    public void rollbackMap()
    {
        // Copies the cached regions without taking lock. regionsById is a ConcurrentHashMap, so
        // iterating it does not fail when other threads change it.
        List<SigMapRegion> update = new ArrayList<SigMapRegion>(regionsById.values().size());
        for (MapRegion mapRegion : regionsById.values())
        {
            update.add((SigMapRegion) mapRegion);
        }
        mapUpdateInternals.rollbackMap(this, update);
    }

    @Override
    public void cancelMapUpdate(SigMapUpdateInfo updateInfo)
    {
        // The cancellation flag is set on the cached info before the internals are asked, so
        // status listeners see the pending cancel at once; this object is passed three times as
        // the callback target.
        modifyUpdateInfo(updateInfo, false, new MapUpdateManagerImpl$MapUpdateInfoModifyFunctionForMapCanceledStatus());
        mapUpdateInternals.cancelMapUpdate(updateInfo, this, this, this);
    }

    @Override
    public void addMapRollbackListener(MapManagementTask$MapRollbackListener listener)
    {
        rollbackListeners.add(listener);
    }

    @Override
    public void removeMapRollbackListener(MapManagementTask$MapRollbackListener listener)
    {
        rollbackListeners.remove(listener);
    }

    @Override
    public void onRollbackProgress(int currentStep, int totalSteps)
    {
        // Rollback callbacks are passed straight to listeners, with no lock and no cache change.
        for (MapManagementTask$MapRollbackListener listener : rollbackListeners)
        {
            listener.onRollbackProgress(currentStep, totalSteps);
        }
    }

    @Override
    public void onRollbackCompleted(int completedSteps, int totalSteps)
    {
        for (MapManagementTask$MapRollbackListener listener : rollbackListeners)
        {
            listener.onRollbackCompleted(completedSteps, totalSteps);
        }
        // After a rollback, the region load is started again, so the cache is rebuilt from current
        // data.
        refreshInstalledMapsList();
    }

    @Override
    public void queueMapUninstallation(List<MapRegion> regions)
    {
        List<SigMapUpdateInfo> newUninstallationUpdates = new ArrayList<SigMapUpdateInfo>(regions.size());
        synchronized (lock)
        {
            for (MapRegion mapUpdateInfo : regions)
            {
                // Every element must be a SigMapRegion. Any other type throws
                // IllegalArgumentException, possibly after failure callbacks were sent for earlier
                // elements, and before anything is queued.
                if (mapUpdateInfo instanceof SigMapRegion)
                {
                    SigMapRegion sigMapRegion = ((SigMapRegion) mapUpdateInfo);
                    // A region without delete info cannot be removed, so listeners get
                    // UPDATE_NOT_FOUND at once and the region is skipped.
                    if (sigMapRegion.getMapDeleteInfo() == null)
                    {
                        for (MapManagementTask.MapUninstallationProgressListener listener : uninstallationProgressListeners)
                        {
                            listener.onMapUninstallationFailed(sigMapRegion, MapManagementTask$MapUpdateError.UPDATE_NOT_FOUND);
                        }
                        continue;
                    }
                    SigMapUpdateInfo mapDeleteInfo = (SigMapUpdateInfo) sigMapRegion.getMapDeleteInfo();
                    // Only jobs already in progress are filtered out; the same delete info given
                    // twice in one call is added twice.
                    if (!uninstallationProgress.containsKey(mapDeleteInfo))
                    {
                        newUninstallationUpdates.add((SigMapUpdateInfo) sigMapRegion.getMapDeleteInfo());
                    }
                }
                else
                {
                    throw new IllegalArgumentException("Invalid map region");
                }
            }
            // Progress entries are added after the loop, so a call that throws leaves
            // uninstallationProgress unchanged.
            for (SigMapUpdateInfo info : newUninstallationUpdates)
            {
                uninstallationProgress.put(info, 0);
            }
        }
        if (!newUninstallationUpdates.isEmpty())
        {
            if (Log.I)
            {
                new StringBuilder("queueMapUninstallation of ").append(newUninstallationUpdates.size()).append(" infos: ").append(newUninstallationUpdates);
            }
            mapUpdateInternals.queueMapUninstallation(newUninstallationUpdates, this);
        }
    }

    @Override
    public void addAutomaticUpdateRegionsListener(MapManagementTask.AutomaticUpdateRegionsChangedListener listener)
    {
        automaticUpdateRegionsListeners.add(listener);
    }

    @Override
    public void removeAutomaticUpdateRegionsListener(MapManagementTask.AutomaticUpdateRegionsChangedListener listener)
    {
        automaticUpdateRegionsListeners.remove(listener);
    }

    @Override
    public void onAutomaticUpdateRegions(Map<Integer, List<MapUpdateInternals.InternalAutomaticUpdateConfiguration>> regions)
    {
        if (Log.I)
        {
            new StringBuilder("onAutomaticUpdateRegions(").append(regions).append(")");
        }

        Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> update;
        synchronized (lock)
        {
            // Configurations are rebuilt only for the product of the first uncategorized region;
            // lists under other product ids are ignored. For example, with the first region's
            // product 12 and keys 12 and 15, only the list under 12 is used. Without a view or
            // regions, the map stays empty.
            automaticUpdateConfigurations.clear();
            if (categorizedMapRegions != null)
            {
                List<MapRegion> updateableRegions = categorizedMapRegions.getUncategorizedMapRegions();
                if (!updateableRegions.isEmpty())
                {
                    Integer productId = ((SigMapRegion) updateableRegions.get(0)).getProductId();
                    if (regions.containsKey(productId))
                    {
                        List<MapUpdateInternals.InternalAutomaticUpdateConfiguration> internalUpdateConfigurations = regions.get(productId);
                        automaticUpdateConfigurations.putAll(createAutomaticConfigurations(internalUpdateConfigurations));
                    }
                }
            }
            // Listeners get a copy, outside lock, so their changes do not reach the stored map.
            update = new HashMap<MapRegion, MapManagementTask.AutomaticUpdateConfiguration>(automaticUpdateConfigurations);
        }
        for (MapManagementTask.AutomaticUpdateRegionsChangedListener l : automaticUpdateRegionsListeners)
        {
            l.onAutomaticUpdateRegionsChanged(update);
        }
    }

    /**
     * Pairs each internal configuration with the cached region of its id; a later configuration
     * for the same region replaces an earlier one.
     */
    private Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> createAutomaticConfigurations(List<MapUpdateInternals.InternalAutomaticUpdateConfiguration> internalUpdateConfigurations)
    {
        Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> update = new HashMap<MapRegion, MapManagementTask.AutomaticUpdateConfiguration>(internalUpdateConfigurations.size());
        for (MapUpdateInternals.InternalAutomaticUpdateConfiguration c : internalUpdateConfigurations)
        {
            MapRegion r = regionsById.get(c.regionId());
            SigAutomaticUpdateConfiguration sigAutomaticUpdateConfiguration = new SigAutomaticUpdateConfiguration((SigMapRegion) r, c.updateConfigurationSetting());
            update.put(r, sigAutomaticUpdateConfiguration);
        }
        return update;
    }

    @Override
    public void setAutomaticUpdateRegionConfigurations(List<MapManagementTask.AutomaticUpdateConfiguration> regions)
    {
        synchronized (lock)
        {
            // Changes are taken when the manager is not active or no install or uninstall is
            // pending; otherwise the call does nothing at all.
            if (!isActive() || !hasPendingOperations())
            {
                automaticUpdateConfigurations.clear();
                for (MapManagementTask.AutomaticUpdateConfiguration r : regions)
                {
                    automaticUpdateConfigurations.put(r.getMapRegion(), r);
                }
                // The local map is updated before the internals are called, so
                // getAutomaticUpdateRegionConfigurations shows the request at once.
                mapUpdateInternals.setAutomaticUpdateRegionConfigurations(regions, this);
            }
        }
    }

    @Override
    public void onAutomaticUpdateDownloadProgress(SigMapUpdateInfo updateInfo, int progress)
    {
        SigMapRegion region;
        synchronized (lock)
        {
            // Unlike manual progress, this is not dropped on an empty cache; modifyUpdateInfo then
            // ignores the unknown region, and no listener is called.
            automaticDownloadProgress.put(updateInfo, progress);
            setUpdateStatusFor(updateInfo, MapUpdateInfo.MapUpdateStatus.DOWNLOADING_AUTOMATICALLY, false);
            region = regionsById.get(updateInfo.getRegionId());
        }
        if (region != null)
        {
            for (MapManagementTask.AutomaticUpdateDownloadListener listener : automaticDownloadListeners)
            {
                listener.onAutomaticUpdateDownloadProgress(region, progress);
            }
        }
    }

    @Override
    public void onAutomaticUpdateDownloadCompleted(SigMapUpdateInfo completedUpdateInfo, boolean lastDownload)
    {
        if (Log.I)
        {
            new StringBuilder("onAutomaticUpdateDownloadCompleted(").append(completedUpdateInfo).append(",").append(lastDownload).append(")");
        }

        synchronized (lock)
        {
            automaticDownloadProgress.remove(completedUpdateInfo);
            SigMapRegion originalRegion = regionsById.get(completedUpdateInfo.getRegionId());
            if (originalRegion != null)
            {
                SigMapRegion$SigMapRegionBuilder builder = SigMapRegion$SigMapRegionBuilder.from(originalRegion);
                // The region built here, with the package's release date, size, version and info,
                // goes only into automaticallyDownloadedRegions; the cached copy only gets the
                // DOWNLOADED status.
                MapRegion updateRegion = builder.setReleaseDateUtc(completedUpdateInfo.getUpdateReleaseTimestampUtc()).setSizeInBytes(completedUpdateInfo.getUpdateSizeBytes())
                        .setVersion(completedUpdateInfo.getNewVersionNumber()).setDirty(false).setMapUpdateInfo(completedUpdateInfo).build();
                automaticallyDownloadedRegions.add((SigMapRegion) updateRegion);
                setUpdateStatusFor(completedUpdateInfo, MapUpdateInfo.MapUpdateStatus.DOWNLOADED, false);
                MapRegion region = regionsById.get(completedUpdateInfo.getRegionId());
                for (MapManagementTask.AutomaticUpdateDownloadListener listener : automaticDownloadListeners)
                {
                    listener.onAutomaticUpdateDownloadComplete(region);
                }
            }
            // With lastDownload set, the collected batch is reported once and the list is emptied,
            // even when this last region is unknown; these listeners are called while lock is
            // held.
            if (lastDownload && !automaticallyDownloadedRegions.isEmpty())
            {
                List<MapRegion> downloadedRegions = new ArrayList<MapRegion>(automaticallyDownloadedRegions);
                automaticallyDownloadedRegions.clear();
                for (MapManagementTask.AutomaticUpdateDownloadListener listener : automaticDownloadListeners)
                {
                    listener.onAutomaticUpdateAllDownloadsComplete(downloadedRegions);
                }
            }
        }
    }

    @Override
    public void onAutomaticUpdateDownloadFailed(SigMapUpdateInfo failedUpdateInfo, MapManagementTask$MapUpdateError error)
    {
        SigMapRegion region;
        synchronized (lock)
        {
            automaticDownloadProgress.remove(failedUpdateInfo);
            // Resets the status and then, outside lock, fetches the region's update info again.
            setUpdateStatusFor(failedUpdateInfo, MapUpdateInfo.MapUpdateStatus.UNKNOWN, false);
            region = regionsById.get(failedUpdateInfo.getRegionId());
        }
        if (region != null)
        {
            mapUpdateInternals.queryUpdateCatalog(this, Collections.singletonList(region));
            for (MapManagementTask.AutomaticUpdateDownloadListener listener : automaticDownloadListeners)
            {
                listener.onAutomaticUpdateDownloadFailed(region, error);
            }
        }
    }

    @Override
    public void addAutomaticUpdateDownloadListener(MapManagementTask.AutomaticUpdateDownloadListener listener)
    {
        automaticDownloadListeners.add(listener);
    }

    @Override
    public void removeAutomaticUpdateDownloadListener(MapManagementTask.AutomaticUpdateDownloadListener listener)
    {
        automaticDownloadListeners.remove(listener);
    }

    @Override
    public void onAutomaticUpdateRegionsSet(MapManagementTask$MapUpdateError error)
    {
        if (Log.I)
        {
            new StringBuilder("onAutomaticUpdateRegionsSet(").append(error);
        }
        // The configurations are queried again before listeners hear the result; the new
        // configurations arrive through onAutomaticUpdateRegions.
        mapUpdateInternals.queryAutomaticUpdateRegions(this);
        for (MapManagementTask.AutomaticUpdateRegionsChangedListener l : automaticUpdateRegionsListeners)
        {
            l.onAutomaticUpdateRegionsSet(error);
        }
    }

    @Override
    public Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> getAutomaticUpdateRegionConfigurations()
    {
        synchronized (lock)
        {
            // Returns a copy, so callers cannot change the stored configurations.
            return new HashMap<MapRegion, MapManagementTask.AutomaticUpdateConfiguration>(automaticUpdateConfigurations);
        }
    }

    @Override
    public void onMapUninstallationProgress(SigMapUpdateInfo mapUpdateInfo, int progress)
    {
        if (Log.I)
        {
            new StringBuilder("onMapUninstallationProgress(").append(mapUpdateInfo.getUpdatePackageId()).append(",").append(progress).append(")");
        }
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapUninstallationProgress(").append(mapUpdateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }
            uninstallationProgress.put(mapUpdateInfo, progress);
            // Uninstall state lives in the delete info, so setDeleteStatus is used rather than the
            // update info.
            setDeleteStatus(mapUpdateInfo, MapUpdateInfo.MapUpdateStatus.UNINSTALLING);
            region = regionsById.get(mapUpdateInfo.getRegionId());
        }
        if (region != null)
        {
            for (MapManagementTask.MapUninstallationProgressListener plistener : uninstallationProgressListeners)
            {
                plistener.onMapUninstallationProgress(region, progress);
            }
        }
    }

    @Override
    public void onMapUninstallationComplete(SigMapUpdateInfo mapUpdateInfo)
    {
        if (Log.I)
        {
            new StringBuilder("onMapUninstallationComplete(").append(mapUpdateInfo.getUpdatePackageId());
        }
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapUninstallationComplete(").append(mapUpdateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }
            uninstallationProgress.remove(mapUpdateInfo);
            uninstalledUpdates.add(mapUpdateInfo);

            // Reset the delete status and take over the version from the
            // uninstallation information before the new update list arrives.
            SigMapRegion originalRegion = regionsById.get(mapUpdateInfo.getRegionId());
            // originalRegion was read before this status change and serves as the builder base
            // below; the update info is read back afterwards.
            setDeleteStatus(mapUpdateInfo, MapUpdateInfo.MapUpdateStatus.UNKNOWN);
            SigMapUpdateInfo installedUpdateInfo = (SigMapUpdateInfo) regionsById.get(mapUpdateInfo.getRegionId()).getMapUpdateInfo();

            SigMapRegion$SigMapRegionBuilder builder = SigMapRegion$SigMapRegionBuilder.from(originalRegion);
            // The stored region gets the version from the uninstall info, clears the dirty flag
            // and takes unknownUpdateInfo as its delete info until the catalog answers.
            MapRegion updatedRegion = builder.setVersion(mapUpdateInfo.getNewVersionNumber()).setDirty(false).setMapUpdateInfo(installedUpdateInfo).setMapDeleteInfo(SigMapManagementConstants.unknownUpdateInfo).build();
            regionsById.put(mapUpdateInfo.getRegionId(), (SigMapRegion) updatedRegion);
            // Any version other than 0, for example 3, throws IllegalStateException after the
            // region was stored and before listeners or the batch report run.
            if (updatedRegion.getVersion() != 0)
            {
                throw new IllegalStateException("Map version after wasn't 0 after uninstallation success. Is still: " + originalRegion.getVersion());
            }
            region = regionsById.get(mapUpdateInfo.getRegionId());
        }
        if (region != null)
        {
            mapUpdateInternals.queryUpdateCatalog(this, Collections.singletonList(region));
            for (MapManagementTask.MapUninstallationProgressListener plistener : uninstallationProgressListeners)
            {
                plistener.onMapUninstallationComplete(region);
            }
        }
        notifyUninstallationsFinished();
    }

    @Override
    public void onMapUninstallationFailed(SigMapUpdateInfo mapUpdateInfo, MapManagementTask$MapUpdateError error)
    {
        if (Log.I)
        {
            new StringBuilder("onMapUninstallationFailed(").append(mapUpdateInfo.getUpdatePackageId()).append(",").append(error.toString()).append(")");
        }
        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapUninstallationFailed(").append(mapUpdateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }
            uninstallationProgress.remove(mapUpdateInfo);
            // The delete status returns to UNKNOWN, and the region's info is fetched again below.
            setDeleteStatus(mapUpdateInfo, MapUpdateInfo.MapUpdateStatus.UNKNOWN);
            region = regionsById.get(mapUpdateInfo.getRegionId());
        }
        if (region != null)
        {
            mapUpdateInternals.queryUpdateCatalog(this, Collections.singletonList(region));
            for (MapManagementTask.MapUninstallationProgressListener listener : uninstallationProgressListeners)
            {
                listener.onMapUninstallationFailed(region, error);
            }
        }
        notifyUninstallationsFinished();
    }

    @Override
    public void onMapUninstallationCancelled(SigMapUpdateInfo mapUpdateInfo)
    {
        if (Log.I)
        {
            new StringBuilder("onMapUninstallationCancelled(").append(mapUpdateInfo.getUpdatePackageId()).append(")");
        }

        SigMapRegion region;
        synchronized (lock)
        {
            if (!hasInstalledRegions())
            {
                if (Log.I)
                {
                    new StringBuilder("onMapUninstallationCancelled(").append(mapUpdateInfo.getUpdatePackageId()).append(", DROPPED)");
                }
                return;
            }

            uninstallationProgress.remove(mapUpdateInfo);
            setDeleteStatus(mapUpdateInfo, MapUpdateInfo.MapUpdateStatus.UNKNOWN);
            region = regionsById.get(mapUpdateInfo.getRegionId());
        }

        if (region != null)
        {
            mapUpdateInternals.queryUpdateCatalog(this, Collections.singletonList(region));
            for (MapManagementTask.MapUninstallationProgressListener listener : uninstallationProgressListeners)
            {
                listener.onMapUninstallationCancelled(region);
            }
        }
        notifyUninstallationsFinished();
    }

    @Override
    public void onMapUninstallationCancelFailed(SigMapUpdateInfo mapUpdateInfo, MapManagementTask$MapUpdateError error)
    {
        // Reads the region without lock or the empty-cache check, so listeners may get null; the
        // uninstall bookkeeping is not changed.
        SigMapRegion region = regionsById.get(mapUpdateInfo.getRegionId());
        for (final MapManagementTask.MapUninstallationProgressListener listener : uninstallationProgressListeners)
        {
            listener.onMapUninstallationCancelFailed(region, error);
        }
    }

    /**
     * Once no uninstall remains, the regions are collected before clearCachedRegions empties
     * regionsById and uninstalledUpdates, and are then reported; a region that is no longer cached
     * is left out.
     */
    private void notifyUninstallationsFinished()
    {
        synchronized (lock)
        {
            if (uninstallationProgress.isEmpty())
            {
                List<MapRegion> completedUninstalledRegions = new ArrayList<MapRegion>(uninstalledUpdates.size());
                for (SigMapUpdateInfo updateInfo : uninstalledUpdates)
                {
                    SigMapRegion mapRegion = regionsById.get(updateInfo.getRegionId());
                    if (mapRegion != null)
                    {
                        completedUninstalledRegions.add(mapRegion);
                    }
                }

                // Reset the cache so that the installed maps are queried again.
                clearCachedRegions();

                for (MapManagementTask.MapUninstallationProgressListener listener : uninstallationProgressListeners)
                {
                    listener.onAllQueuedUninstallationsCompleted(completedUninstalledRegions);
                }
            }
        }
    }

    @Override
    public void addMapUninstallationProgressListener(final MapManagementTask.MapUninstallationProgressListener listener)
    {
        uninstallationProgressListeners.add(listener);
        synchronized (lock)
        {
            // Replays the progress of each running uninstall to the new listener under lock.
            for (SigMapUpdateInfo updateInfo : uninstallationProgress.keySet())
            {
                listener.onMapUninstallationProgress(regionsById.get(updateInfo.getRegionId()), uninstallationProgress.get(updateInfo));
            }
        }
    }

    @Override
    public void removeMapUninstallationProgressListener(MapManagementTask.MapUninstallationProgressListener listener)
    {
        uninstallationProgressListeners.remove(listener);
    }

    @Override
    public void onLocaleChange(NavSettingKey$NavLocale newLocale)
    {
        // A null locale is ignored. Otherwise regions are reloaded through localeChangeListener,
        // which only renames cached regions and starts no catalog query.
        if (newLocale != null)
        {
            mapInfoInternals.getInstalledUpdateRegions(localeChangeListener);
        }
    }

    @Override
    public void setMapUpdateSource(String updateSource)
    {
        if (Log.I)
        {
            new StringBuilder("setMapUpdateSource(").append(updateSource).append(")");
        }
        // updateSource is not changed here; it changes only when onUpdateSource or
        // onUpdateSourceReset is called.
        mapUpdateInternals.setUpdateSource(updateSource);
    }

    @Override
    public void addMapRegionStatusListener(MapUpdateManager.MapUpdateStatusListener listener)
    {
        // Holding lock orders this change with modifyUpdateInfo, which notifies these listeners
        // under the same lock.
        synchronized (lock)
        {
            statusListeners.add(listener);
        }
    }

    @Override
    public void removeMapRegionStatusListener(MapUpdateManager.MapUpdateStatusListener listener)
    {
        synchronized (lock)
        {
            statusListeners.remove(listener);
        }
    }
}
