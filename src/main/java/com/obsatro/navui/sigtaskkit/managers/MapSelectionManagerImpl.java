/*
 * Central map selection logic: holds the active map, the list of available maps, the map state
 * returned as the reason, and one metadata cache per purpose. Long operations (fetching the list,
 * activating a map, applying patches) run as queued tasks, each kept in its own field so a
 * repeated request retargets or restarts the existing task instead of queuing another. startup
 * resolves the dependencies, seeds the active map from the internals and registers a startup
 * monitor that triggers the first list fetch; once that monitor completes it installs this object
 * as the internals' state listener, which then handles onActiveMap, onMapsChanged and
 * onMapWithPendingPatches. Every active-map change goes through setActiveMapDetails, which also
 * updates the settings manager, and pollNext refreshes every metadata cache after map or locale
 * changes.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigMapDetails;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MetadataPurpose;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapSelectionStateListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapArea;
import com.obsatro.navui.sigtaskkit.reflection.handlers.MapInfoHandler$MapMetadataHierarchyChainStage;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

/**
 * Takes care of all map selection logic in navui.
 *
 */
public class MapSelectionManagerImpl extends TaskKitManagerQueueBase implements MapSelectionInternals$MapSelectionStateListener,
                                                                                MapSelectionManager, SettingsManager$LocaleChangeListener{
    /**
     * Lists the managers and internals this class needs; the static block fills it and startup
     * resolves each one from the context.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(MapSelectionManager.class,
            MapSelectionManagerImpl.class);

    /*
     * dependantManagers
     */
    private SettingsManager settingsManager;
    private RouteManager routeManager;
    MapSelectionInternals mapSelectionInternals;
    private MapInfoInternals mapInfoInternals;
    LocationInfoManager locationInfoManager;
    /**
     * Optional hook; while it is null, the single-map auto switch in onActiveMap treats the map as
     * available.
     */
    private MapSelectionManager.MapAvailabilityInfo mapAvailabilityInfo;

    /**
     * Each task field is non-null while that task is queued or running; the task clears its own
     * field in onFinished, and onShutdown cancels and clears all of them.
     */
    MapSelectionManagerImpl$StartupMonitor startupMonitor;
    MapSelectionManagerImpl$FetchMapsTask fetchMapsTask;
    MapSelectionManagerImpl$ActivateMapTask activateMapTask;
    MapSelectionManagerImpl$ApplyMapPatchesTask applyMapPatchesTask;

    private MapDetails activeMap = null;
    /**
     * Copy-on-write so listeners and tasks can iterate it while a fetch clears and refills it.
     */
    final List<MapDetails> mapList = new CopyOnWriteArrayList<MapDetails>();
    private final Set<MapSelectionTask.MapSelectionListener> listeners = new CopyOnWriteArraySet<MapSelectionTask.MapSelectionListener>();
    /**
     * Written by tasks and setReason without a lock; volatile makes each write visible to
     * getReason callers on other threads.
     */
    volatile TaskContext$MapState mapState = TaskContext$MapState.NO_MAP;
    /**
     * Set to PENDING whenever a fetch is requested and returned by getUpdateType.
     */
    private MapSelectionTask.MapSelectionListener.UpdateType updateType = MapSelectionTask.MapSelectionListener.UpdateType.COMPLETE;
    /**
     * Maps whose patches wait for that map to become active; ActivateMapTask takes a map out of
     * this set when it activates it and queues the patch task.
     */
    final Set<MapDetails> pendingMaps = new HashSet<MapDetails>();


    /**
     * Makes fetchAllMaps act on its first call only.
     */
    private boolean allMapsFetched = false;

    /**
     * One cache per MetadataPurpose, created in startup; pollNext walks the values in insertion
     * order.
     */
    private final Map<MapInfoInternals$MetadataPurpose, MapSelectionManagerImpl$MapMetadataCache> metadataCaches = Collections.synchronizedMap(new LinkedHashMap<MapInfoInternals$MetadataPurpose, MapSelectionManagerImpl$MapMetadataCache>());

    /** Guards the active map. */
    private final Object stateLock = new Object();

    static {
        dependencyAccess.addManagerDependency(RouteManager.class);
        dependencyAccess.addManagerDependency(SettingsManager.class);
        dependencyAccess.addManagerDependency(LocationInfoManager.class);
        dependencyAccess.addInternalsDependency(MapSelectionInternals.class);
    }

    /**
     * Creates the boss class with the given context and observer.
     *
     * @param context The context in which this class should run.
     * @param observer Observer which has to be notified when initialization is finished.
     */
    public MapSelectionManagerImpl(final SigTaskContext context, final TaskKitManager$InitializationObserver observer) {
        super(context, observer);
    }

    /**
     * Collect dependencies and register with the injector.
     *
     * @param dependencies TaskDependencies to collect dependencies for.
     */
    public static void collectDependenciesAndRegister(final TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    /**
     * Start the map selection core. Watches the map activation and fetches the list of available maps.
     *
     * @param listener a listener that will get notified with the active map once startup completes.
     */
    @Override
    public void startup(final MapSelectionTask.MapSelectionListener listener) {
        // The settings manager has to be resolved before the active map is seeded below, because
        // setActiveMapDetails calls it.
        settingsManager = dependencyAccess.getManager(getContext(), SettingsManager.class);
        routeManager = dependencyAccess.getManager(getContext(), RouteManager.class);
        locationInfoManager = dependencyAccess.getManager(getContext(), LocationInfoManager.class);

        mapSelectionInternals = dependencyAccess.getInternal(getContext(), MapSelectionInternals.class);
        mapInfoInternals = getContext().getInternalsProvider().getInternalHandler(MapInfoInternals.class);

        setActiveMapDetails(mapSelectionInternals.getActiveMap());
        // The monitor gets this object as the state listener to install after startup, plus the
        // caller's listener that receives the active map at that point.
        startupMonitor = new MapSelectionManagerImpl$StartupMonitor(this, this, listener);
        // The monitor's first activation report starts the map list fetch.
        mapSelectionInternals.addMapActivationListener(startupMonitor);
        settingsManager.addLocaleChangeListener(this);
        // The caches must exist before pollNext, which invalidates each one and so starts its
        // first fetch.
        for (MapInfoInternals$MetadataPurpose purpose : MapInfoInternals$MetadataPurpose.values()) {
            metadataCaches.put(purpose, new MapSelectionManagerImpl$MapMetadataCache(this, purpose));
        }

        // Fill the metadata caches
        pollNext();
    }

    /** {@inheritDoc} */
    @Override
    protected final void onInitialize() {
        completeInitialization();
    }

    /** {@inheritDoc} */
    @Override
    protected final void onShutdown() {
        // cancel only sets a flag; a task still in the queue calls doCancel and finishes when the
        // queue reaches it, while the fields are cleared at once.
        if (startupMonitor != null) {
            startupMonitor.cancel();
            startupMonitor = null;
        }
        if (fetchMapsTask != null) {
            fetchMapsTask.cancel();
            fetchMapsTask = null;
        }
        if (activateMapTask != null) {
            activateMapTask.cancel();
            activateMapTask = null;
        }
        if (applyMapPatchesTask != null) {
            applyMapPatchesTask.cancel();
            applyMapPatchesTask = null;
        }
        suspend();
        completeShutdown();
        // settingsManager is still null if startup never ran.
        if (settingsManager != null) {
            settingsManager.removeLocaleChangeListener(this);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onNoMap() {
        // No action required
    }

    /** {@inheritDoc} */
    @Override
    protected final void onMapActivated() {
        completeInitialization();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MapDetails getActiveMapDetails() {
        synchronized (stateLock) {
            return activeMap;
        }
    }

    /**
     * Updates the active map, and notifies settingsmanager.
     * @param details The map that has become active.
     */
    public void setActiveMapDetails(final MapDetails details) {
        synchronized (stateLock) {
            this.activeMap = details;
        }
        // The settings update runs outside the lock and also receives null when the map is
        // cleared.
        settingsManager.updateActiveMapSettings(details);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onActiveMap(final MapDetails details) {
        // Stays null for a null report, so the generic path below stores null as the active map.
        SigMapDetails sigDetails = null;
        if (details == null) {
            if (Log.messageSequenceChartEnabled) {
            }
        } else {
            sigDetails = (SigMapDetails) details;
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("onActiveMap(").append(sigDetails.getHandle()).append(",").append(sigDetails.getName())
                        .append(")");
            }
        }

        // if there is no map active and we only have 1 map and the map availability part is not being used or available we switch to that map
        if (sigDetails == null) {
            // Exactly one listed map, and availability either unchecked or confirmed: clear the
            // map, mark AUTO_MAP_SWITCH, notify null and queue activation of that map. With zero
            // or several maps the code falls through and simply records no map.
            if (mapList.size() == 1 && (mapAvailabilityInfo == null || mapAvailabilityInfo.isMapAvailable())) {
                setActiveMapDetails(null);
                mapState = TaskContext$MapState.AUTO_MAP_SWITCH;
                notifyMapActivated((MapDetails) null);
                activateMap(mapList.get(0));
                pollNext();
                return;
            }
        } else {
            // If we are activating this map cancel activation
            if (activateMapTask != null && !activateMapTask.isRun() && activateMapTask.getMapToActivate().equals(details)) {
                activateMapTask.cancel();
                activateMapTask = null;
            }
            MapDetails activeMapDetails = getActiveMapDetails();
            // The same map reported again only refreshes metadata; listeners are not notified.
            if (sigDetails.equals(activeMapDetails)) {
                pollNext(); // Fetch map metadata
                return;
            }
            if (activeMapDetails != null) {
                // Switching from map A to map B gives listeners onMapActivated(null) first, then a
                // copy of B.
                notifyMapActivated((MapDetails) null);
            }
        }
        // Order: store the map, refresh metadata, then tell listeners.
        setActiveMapDetails(sigDetails);
        pollNext();
        notifyMapActivated(details);
    }

    /** {@inheritDoc} */
    @Override
    public void onMapsChanged() {
        requestMapFetch(true); // clear list and notify listeners to reset the ui
    }

    /**
     * Requests a new list of maps, or makes a running fetch start over.
     */
    private void requestMapFetch(final boolean notifyNow) {
        // With notifyNow true, the list is emptied and listeners get PENDING with an empty list;
        // with false the old list stays visible until the fetch completes. If a fetch task exists,
        // cancelAndRefetch only marks it to restart when it is already running, since a task still
        // queued fetches fresh data anyway.
        updateType = MapSelectionTask.MapSelectionListener.UpdateType.PENDING;
        if (fetchMapsTask == null) {
            if (notifyNow) {
                clearMapList(); // clear current list and reset ui
                notifyMapListListeners(updateType);
            }
            // With no notifier and no startup map, the fetch always asks the internals and reports
            // through notifyMapListListeners.
            fetchMapsTask = new MapSelectionManagerImpl$FetchMapsTask(this, null, null);
            enqueue(fetchMapsTask);
        } else {
            fetchMapsTask.cancelAndRefetch();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MapSelectionTask.MapSelectionListener.UpdateType getUpdateType() {
        return updateType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<MapDetails> getMaps() {
        // A read-only view of the live list, so later fetches show through it.
        return Collections.unmodifiableList(mapList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fetchAllMaps() {
        if (!allMapsFetched) {
            requestMapFetch(true);
            // The flag is set after the request, so only the first call starts a fetch.
            allMapsFetched = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activateMap(final MapDetails details) {
        // One activation task at a time: while it is queued a new request replaces its target
        // (activateMap(A) then activateMap(B) activates B); once it runs, further requests are
        // ignored. The current route plan is captured when the task is created.
        if (activateMapTask == null) {
            activateMapTask = new MapSelectionManagerImpl$ActivateMapTask(this, (SigMapDetails) details, routeManager.obtainCurrentPlan(), null);
            enqueue(activateMapTask);
        } else {
            if (!activateMapTask.isRun()) {
                activateMapTask.setMapToActivate((SigMapDetails) details);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TaskContext$MapState getReason() {
        return mapState;
    }

    /** {@inheritDoc} */
    @Override
    public void addMapSelectionListener(final MapSelectionTask.MapSelectionListener listener) {
        listeners.add(listener);
        MapDetails activeMapDetails = getActiveMapDetails();
        if (activeMapDetails != null) {
            // A new listener receives the active map object itself right away, whereas
            // notifyMapActivated sends copies.
            listener.onMapActivated(activeMapDetails);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void addMapAvailabilityInfo(final MapSelectionManager.MapAvailabilityInfo availabilityInfo) {
        mapAvailabilityInfo = availabilityInfo;
    }

    /** {@inheritDoc} */
    @Override
    public void removeMapSelectionListener(final MapSelectionTask.MapSelectionListener listener) {
        listeners.remove(listener);

    }

    /**
     * Notify the listeners.
     */
    void notifyMapListListeners(final MapSelectionTask.MapSelectionListener.UpdateType type) {
        MapDetails activeMapDetails = getActiveMapDetails();
        // If no map selected but we have one map available in map list, activate it
        if (type == MapSelectionTask.MapSelectionListener.UpdateType.COMPLETE && activeMapDetails == null && mapList.size() == 1) {
            activateMap(mapList.get(0));
        }
        // Make an unmodifiable list.
        List<MapDetails> list = Collections.unmodifiableList(mapList);
        if (!listeners.isEmpty()) {
            for (MapSelectionTask.MapSelectionListener listener : listeners) {
                listener.onMapListReceived(list, type);
            }
        }
    }

    /**
     * Notify the listeners that a map has been activated.
     */
    void notifyMapActivated(final MapDetails details) {
        if (!listeners.isEmpty()) {
            for (MapSelectionTask.MapSelectionListener listener : listeners) {
                // Each listener gets its own new SigMapDetails built from the details, so the
                // details must be SigMapDetails.
                listener.onMapActivated(details != null ? new SigMapDetails((SigMapDetails) details) : null);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onMapWithPendingPatches(final MapDetails details) {
        new StringBuilder("onMapWithPendingPatches(").append(details.getName()).append(")");
        // Patch notices are dropped when the context does not allow map activation. For the active
        // map a patch task is created or retargeted; any other map is kept in pendingMaps until it
        // is activated.
        if (getContext().allowsMapActivation()) {
            if (details.equals(getActiveMapDetails())) {
                // patch required
                if (applyMapPatchesTask == null) {
                    applyMapPatchesTask = new MapSelectionManagerImpl$ApplyMapPatchesTask(this, details);
                    enqueue(applyMapPatchesTask);
                } else {
                    if (!applyMapPatchesTask.isRun()) {
                        applyMapPatchesTask.setMapToPatch(details);
                    }
                }
                // Starts the queue so the patch task can run.
                runNext();
            } else {
                // wait for this to be activated
                pendingMaps.add(details);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onMapShareError(final int errorCode) {
        if (Log.errorEnabled) {
            new StringBuilder("onMapError(").append(errorCode).append(")");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setReason(final TaskContext$MapState reason) {
        mapState = reason;
    }

    /**
     * Send the active maps metadata to the callback.
     * @param purpose key for cache
     * @param callback receives the map areas
     */
    final void fetchMapAreas(final MapInfoInternals$MetadataPurpose purpose, final MapSelectionManager$MapAreaCallback callback) {
        MapDetails activeMap = getActiveMapDetails();
        // NDS maps get metadata embedded in the product via the internals, or an empty list when
        // the internals are missing. Other map types build areas from the active map's countries
        // and pass them through a chain: state fetching, the metadata hierarchy stage, then
        // delivery to the callback.
        boolean ndsMap = (activeMap != null && activeMap.getMapType() == MapDetails$MapType.NDS) ? true : false;
        if (ndsMap) {
            if (mapInfoInternals != null) {
                // Embedded metadata is only returned for NDS maps.
                mapInfoInternals.getMetadataFromProduct(purpose, callback);
                return;
            }
            callback.mapAreas(Collections.<MapArea> emptyList());
        } else {
            // Build the country list of the active map
            MapDetails currentMap = getActiveMapDetails();
            if (currentMap != null) {
                final List<MapArea> areas = new ArrayList<MapArea>(currentMap.getCountries().size());
                for (ISO3166Map.CountryId id : currentMap.getCountries()) {
                    // Each country becomes an area with only its ISO code set; the other fields
                    // are empty strings.
                    areas.add(new SigMapArea("", "", id.getIsoCode(), ""));
                }
                // Add the states for the areas to the collection of areas.
                MapSelectionManagerImpl$StateFetcher stateFetcher = new MapSelectionManagerImpl$StateFetcher(this, areas);
                stateFetcher.setNextChainStage(new MapInfoHandler$MapMetadataHierarchyChainStage())
                .setNextChainStage(new MapSelectionManagerImpl$CountryStateNotifier(callback));
                stateFetcher.startChain();
            } else {
                // An empty list is delivered when no map is active.
                callback.mapAreas(Collections.<MapArea> emptyList()); // there is no active map
            }
        }
    }

    @Override
    public void getMapAreas(final MapInfoInternals$MetadataPurpose purpose, final MapSelectionManager$MapAreaCallback callback) {
        // A cache hit returns the cached list directly. A miss, meaning not loaded yet or no cache
        // for the purpose before startup, fetches straight into the callback without filling the
        // cache.
        MapSelectionManagerImpl$MapMetadataCache cache = metadataCaches.get(purpose);
        List<MapArea> result = null;
        if (cache != null) {
            result = cache.getAreas();
        }
        if (result != null) {
            callback.mapAreas(result);
        } else {
            fetchMapAreas(purpose, callback);
        }
    }

    /**
     * Invalidate all cached data
     */
    final void pollNext() {
        // Clear cached map data
        for (MapSelectionManagerImpl$MapMetadataCache cache : metadataCaches.values()) {
            // Each invalidate empties its cache and starts a refetch whose result refills it
            // through mapAreas.
            cache.invalidate();
        }
    }


    /**
     * Clear the maplist.
     */
    final void clearMapList() {
        mapList.clear();
    }

    @Override
    public void onLocaleChange(final NavSettingKey$NavLocale locale) {
        // invalidate all metadata and re-query it
        pollNext();
        // A null locale only refreshes metadata; any other locale also refetches the map list
        // without clearing it first.
        if (locale != null) {
            // fetch new map list and notify listeners
            requestMapFetch(false);
        }
    }
}
