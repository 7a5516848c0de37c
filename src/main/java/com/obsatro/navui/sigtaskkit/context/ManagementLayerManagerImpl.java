/*
 * Builds, orders, initializes and shuts down a layer of TaskKit managers, and turns map selection
 * events into state changes of the shared SigTaskContext. createManagementLayer registers each
 * manager implementation with a TaskDependencies collector, creates the managers by reflection in
 * the collector's order, wraps them in ManagerHook objects in a fixed initialization order, and
 * then starts the map selection manager. Initialization then runs one hook at a time: each manager
 * reports back through onInitialized, which advances hookIndex and starts the next hook until
 * listeners receive onManagementReady. Map activation and map list callbacks switch on the context
 * state to restart initialization, send every manager to no-map, or only publish the map state.
 * Shutdown records every hooked manager as active, shuts LocationInfoManager down last, and clears
 * the registry once onShutdown has been reported for each of them.
 */
package com.obsatro.navui.sigtaskkit.context;

import com.obsatro.navui.sigtaskkit.SigMapInfo;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.context.ManagementLayerManager.ManagerLayerStateListener;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider;
import com.obsatro.navui.sigtaskkit.managers.ContentProvisioningManager;
import com.obsatro.navui.sigtaskkit.managers.ContentProvisioningManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.LocationSetExchangeManager;
import com.obsatro.navui.sigtaskkit.managers.LocationSetExchangeManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.MapUpdateManager;
import com.obsatro.navui.sigtaskkit.managers.MapUpdateManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.MapUpdateTestManager;
import com.obsatro.navui.sigtaskkit.managers.MapUpdateTestManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.NavCloudConnectorManager;
import com.obsatro.navui.sigtaskkit.managers.NavCloudConnectorManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.OdometerManager;
import com.obsatro.navui.sigtaskkit.managers.OdometerManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.PersonalNetworkManager;
import com.obsatro.navui.sigtaskkit.managers.PersonalNetworkManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.PoiInfoManager;
import com.obsatro.navui.sigtaskkit.managers.PoiInfoManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.ServicesManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.SettingsManager;
import com.obsatro.navui.sigtaskkit.managers.SettingsManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.SignOnTokensManager;
import com.obsatro.navui.sigtaskkit.managers.SignOnTokensManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.SpeechLocationManager;
import com.obsatro.navui.sigtaskkit.managers.SpeechLocationManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManager;
import com.obsatro.navui.sigtaskkit.managers.TrackManager;
import com.obsatro.navui.sigtaskkit.managers.TrackManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.TrafficInfoManager;
import com.obsatro.navui.sigtaskkit.managers.TrafficInfoManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.VehicleProfileManager;
import com.obsatro.navui.sigtaskkit.managers.VehicleProfileManagerImpl;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask.MapSelectionListener;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask.MapSelectionListener.UpdateType;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManager$InitializationObserver;
import com.obsatro.navui.taskkit.TaskContext$MapState;

/**
 * Manages the bootstrapping of the manager level.
 *
 */
public final class ManagementLayerManagerImpl implements ManagementLayerManager, MapSelectionListener {

    /**
     * Parameter types of the public constructor that every manager implementation must declare.
     * createManagementLayer finds it with getConstructor and passes the context plus this object
     * as the initialization observer. An implementation without this constructor makes creation
     * fail with a TaskException.
     */
    private static final Class<?>[] managerConstructorTypes = {
        SigTaskContext.class, TaskKitManager$InitializationObserver.class
    };

    /**
     * The TomTom Signature taskkit internals provider.
     */
    private InternalsProvider internalsProvider;

    /**
     * The map selection manager.
     */
    MapSelectionManager mapSelectionManager;

    /**
     * Managers that have not yet finished shutting down.
     */
    private final List<TaskKitManager> activeManagers = new CopyOnWriteArrayList<TaskKitManager>();

    /**
     * Given only to mapSelectionManager.startup. Unlike this class's own onMapActivated, it
     * ignores the context state: it fills the map info from the map list, then either starts
     * initialization or marks the context NO_MAP_INIT.
     */
    private final MapSelectionListener mapSelectionListener = new MapSelectionListener() {

        @Override
        public void onMapListReceived(final List<MapDetails> mapDetails, final UpdateType updateType) {
            // Nop, we are only interested in receiving the startup callback.
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onMapActivated(final MapDetails mapDetails) {
            if (Log.messageSequenceChartEnabled){
                new StringBuilder("onMapActivated(").append(mapDetails != null ? mapDetails.getName() : "null")
                        .append(")");
            }
            // populate gets the activated map, which may be null, together with the full map list,
            // so map info is current before any listener hears of the change.
            mapInfoManager.populate(mapDetails, mapSelectionManager.getMaps());

            if (mapDetails != null) {
                // A non-null map starts the first hook; the remaining hooks follow one by one
                // through onInitialized.
                initializeManagementLayer();
            } else {
                // With no map the context enters NO_MAP_INIT, which onMapActivated later handles
                // by setting INITIALIZING once a map arrives.
                sigTaskContext.setState(SigTaskContext.State.NO_MAP_INIT);
                sigTaskContext.notifyMapState(TaskContext$MapState.NO_MAP);

                // Notify listeners that the map info changed
                mapInfoManager.notifyMapInfoChanged();
            }
        }
    };

    /**
     * Registered TaskKitManagers by their interface class.
     */
    private final Map<Class<? extends TaskKitManager>, TaskKitManager> managersByClass =
            Collections.synchronizedMap(new HashMap<Class<? extends TaskKitManager>, TaskKitManager>());

    /**
     * Position in hooks of the manager now initializing. It is reset to 0 at the start of each
     * run, when a run completes, and when all hooks go to no-map.
     */
    private final AtomicInteger hookIndex = new AtomicInteger(0);

    /**
     * Initialization and shutdown order, filled only by addHook in createManagementLayer. Managers
     * that were not created are skipped, so indices need not match the sequence of addHook calls.
     */
    private final List<ManagerHook> hooks = new ArrayList<ManagerHook>();

    /**
     * A copy-on-write list, so listeners may add or remove themselves while notifyManagementReady
     * or onShutdown iterate over it.
     */
    private final List<ManagerLayerStateListener> layerStateListeners = new CopyOnWriteArrayList<ManagerLayerStateListener>();

    /**
     * sigTaskContext reference, used for dependency injection.
     */
    final SigTaskContext sigTaskContext;
    
    /**
     * The map info manager.
     */
    final MapInfoManager mapInfoManager;

    /**
     * Constructor.
     * @param sigTaskContext The TaskContext used.
     */
    public ManagementLayerManagerImpl(final SigTaskContext sigTaskContext) {
        this.sigTaskContext = sigTaskContext;
        // Created here rather than in createManagementLayer, so map info listeners can be added
        // and map info read before the layer is built.
        this.mapInfoManager = new MapInfoManager(sigTaskContext);
    }

    @Override
    public void addManagementLayerStateListener(final ManagerLayerStateListener listener) {
        layerStateListeners.add(listener);
    }

    @Override
    public void removeManagementLayerStateListener(final ManagerLayerStateListener listener) {
        layerStateListeners.remove(listener);
    }

    private void notifyManagementReady() {
        // Reached only from onInitialized, after the last hook has reported that it is
        // initialized.
        for (final ManagerLayerStateListener listener : layerStateListeners) {
            listener.onManagementReady();
        }
    }

    /**
     * Does nothing when the context has no internals provider. Otherwise it must run before
     * initializeManagementLayer, because hooks stays empty until the addHook calls below and
     * hooks.get(0) needs at least one entry.
     */
    @Override
    public void createManagementLayer(final SigTaskContext taskContext) {
        // We need the instance of the TomTom TaskKit internals provider.
        this.internalsProvider = sigTaskContext.getInternalsProvider();
        if (internalsProvider != null) {

            // The provider and every manager implementation register into this collector. It later
            // supplies the order of creation and the implementation class for each manager
            // interface.
            final TaskDependencies dependencyCollector = new TaskDependencies(internalsProvider);

            // Our current list of default services.
            internalsProvider.registerAllHandlerDependencies(dependencyCollector);

            // Now the rest of the defaults.
            LocationInfoManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            RouteManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            CurrentPositionManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            ServicesManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            GuidanceManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            TrafficInfoManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            SettingsManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            SearchManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            SpeechLocationManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            ItineraryManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            NavCloudConnectorManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            MapCorrectionManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            MapUpdateManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            MapUpdateTestManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            TrackManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            PoiInfoManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            LocationSetExchangeManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            PersonalNetworkManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            ContentProvisioningManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            VehicleProfileManagerImpl.collectDependenciesAndRegister(dependencyCollector);

            MapSelectionManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            OdometerManagerImpl.collectDependenciesAndRegister(dependencyCollector);

            // SignOnTokensManager is registered only when this setting is false, and the setting
            // defaults to true. When it is not registered, getManager returns null for it and its
            // addHook call below adds nothing.
            if (!sigTaskContext.getSystemAdaptation().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.setting.feature.use.hercules.for.live.services", true)) {
                SignOnTokensManagerImpl.collectDependenciesAndRegister(dependencyCollector);
            }

            // Iterate over the list of managers in the proper order and create them with the appropriate internal
            // manager implementation.
            final Object[] args = { sigTaskContext, this };
            Class<?> managerClass = null;
            try {
                // Managers are created in the collector's order, not in the hook order below.
                // managerClass is kept outside the loop so that a failure can name the interface
                // being built.
                for (final Class<? extends TaskKitManager> taskKitManager : dependencyCollector.getOrderedListOfManagersToPublish()) {
                    managerClass = taskKitManager;
                    final Class<?> implClass = dependencyCollector.getManagerImplClass(taskKitManager);
                    // Reflection failures, such as a missing constructor or an exception thrown
                    // inside it, arrive as checked exceptions and are wrapped in TaskException
                    // below. Runtime exceptions are rethrown unchanged.
                    final TaskKitManager manager =
                            (TaskKitManager) implClass.getConstructor(managerConstructorTypes).newInstance(
                                    args);
                    // Keyed by interface, so a second implementation registered for the same
                    // interface would replace the first.
                    managersByClass.put(taskKitManager, manager);
                }
            } catch (final RuntimeException e) {
                throw e;
            } catch (final Exception e) {
                throw new TaskException("Invalid Manager " + managerClass.getSimpleName(), e);
            }

            // Now all managers have been created, we must initialize them in this order.
            // Add the managers we need to initialize and in which order.
            addHook(getManager(ContentProvisioningManager.class));
            // Each call's place fixes when that manager initializes: content provisioning comes
            // first, then map selection, location info and so on down the list. To change the
            // order, move the call.
            addHook(getManager(MapSelectionManager.class));
            addHook(getManager(LocationInfoManager.class));
            addHook(getManager(CurrentPositionManager.class));
            addHook(getManager(SettingsManager.class));
            addHook(getManager(GuidanceManager.class));
            addHook(getManager(RouteManager.class));
            addHook(getManager(TrafficInfoManager.class));
            addHook(getManager(SpeechLocationManager.class));
            addHook(getManager(ItineraryManager.class));
            addHook(getManager(MapCorrectionManager.class));
            addHook(getManager(TrackManager.class));
            addHook(getManager(LocationSetExchangeManager.class));
            addHook(getManager(SearchManager.class));
            addHook(getManager(PoiInfoManager.class));
            addHook(getManager(NavCloudConnectorManager.class));
            addHook(getManager(MapUpdateManager.class));
            addHook(getManager(MapUpdateTestManager.class));
            addHook(getManager(PersonalNetworkManager.class));
            addHook(getManager(VehicleProfileManager.class));
            addHook(getManager(OdometerManager.class));
            addHook(getManager(SignOnTokensManager.class));

            // The MapSelectionManager kicks off the initialization sequence through its startup callback.
            mapSelectionManager = getManager(MapSelectionManager.class);
            // Without a map selection manager no startup callback can ever arrive, so the context
            // is told through onLost instead.
            if (mapSelectionManager != null) {
                // This object listens for all later map events, while the private listener is the
                // one handed to startup.
                mapSelectionManager.addMapSelectionListener(this);
                mapSelectionManager.startup(mapSelectionListener);
            } else {
                sigTaskContext.onLost(140);
            }
        }
    }

    @Override
    public void activateMap(final SigMapInfo mapInfo) {
        // Delegates to MapInfoManager, which is created in the constructor.
        if (mapInfoManager != null) {
            mapInfoManager.activateMap(mapInfo);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NAVUI_NO_CLASS_USE_GETSIMPLENAME_TAG")
    @Override
    public <T extends TaskKitManager> T getManager(final Class<T> managerClass) {
        // The key is the interface class used at creation, so asking for an implementation class
        // or a parent interface finds nothing.
        final Object object = managersByClass.get(managerClass);

        T result = null;
        // isInstance is false for null, so an unregistered interface yields null; addHook and
        // createManagementLayer rely on that null.
        if (managerClass.isInstance(object)) {
            result = managerClass.cast(object);
        } else {
            if (Log.warningEnabled) {
                new StringBuilder("There is no handler for provided interface: ").append(managerClass.getSimpleName());
            }
        }

        return result;
    }

    @Override
    public void initializeManagementLayer() {
        // INITIALIZING is set before the first hook starts, so onInitialized accepts the callbacks
        // that follow.
        sigTaskContext.setState(SigTaskContext.State.INITIALIZING);
        hookIndex.set(0);
        // ManagerHook.init either initializes a fresh manager or reactivates one left in NO_MAP.
        // That manager is expected to call onInitialized when it is done, which starts the next
        // hook.
        hooks.get(0).init();
    }

    @Override
    public void onInitialized(final TaskKitManager taskKitManager) {
        if (Log.entryEnabled){
            new StringBuilder("onIntialized(").append(taskKitManager).append(")");
        }
        final SigTaskContext.State state = sigTaskContext.getState();
        // Callbacks arriving in any other state are ignored, so a late completion after shutdown
        // or failure does not advance the chain.
        if (state == SigTaskContext.State.INITIALIZING || state == SigTaskContext.State.NO_MAP) {
            // Example with three hooks: the first callback raises the index to 1 and starts
            // hooks[1], the second raises it to 2 and starts hooks[2], and the third makes it 3,
            // equal to size, which ends the run.
            final int index = hookIndex.incrementAndGet();
            if (index < hooks.size()) {
                if (Log.debugEnabled){
                    new StringBuilder("init: ").append(hooks.get(index).getManager());
                }
                hooks.get(index).init();
            } else {
                // Rewinds so that the next run starts from the first hook.
                hookIndex.set(0);

                // All done.
                if (Log.debugEnabled) {
                    for (final TaskKitManager manager : managersByClass.values()) {
                        new StringBuilder("manager=").append(manager).append(", state=")
                                .append(manager.getManagerState());
                    }
                }

                // Listeners are told the layer is ready; this method does not itself move the
                // context out of INITIALIZING.
                notifyManagementReady();
            }
        }
    }

    @Override
    public void shutdownManagementLayer() {
        // Stops map events from reaching this object before the managers go down.
        if (mapSelectionManager != null) {
            mapSelectionManager.removeMapSelectionListener(this);
        }
        ManagerHook locationInfoManagerHook = null;
        
        // Every hooked manager is recorded before any shutdown call. A manager that reports
        // onShutdown at once therefore cannot empty the list early and trigger the final
        // notification while others are still running.
        for (final ManagerHook hook : hooks) {
            activeManagers.add(hook.getManager());
        }
        for (final ManagerHook hook : hooks) {
            // Shutdown LocationInfoManager last.
            if (hook.getManager() instanceof LocationInfoManager) {
                // The hook is remembered and skipped in the loop, then shut down after every other
                // hook.
                locationInfoManagerHook = hook;
                continue;
            }
            // ManagerHook.shutdown skips managers already SHUTTING_DOWN or SHUTDOWN. Such managers
            // stay in activeManagers unless onShutdown is called for them.
            hook.shutdown();
        }
        if (locationInfoManagerHook != null){
            locationInfoManagerHook.shutdown();
        }
    }

    @Override
    public void onShutdown(final TaskKitManager taskKitManager) {
        // Removing a manager that is not in the list leaves the list unchanged.
        activeManagers.remove(taskKitManager);
        // The registry is cleared and listeners are told only when the last recorded manager
        // reports; after that, getManager returns null for every interface.
        if (activeManagers.isEmpty()) {
            managersByClass.clear();

            for (final ManagerLayerStateListener listener : layerStateListeners) {
                listener.onManagementShutdown();
            }
        }
    }

    @Override
    public void onMapListReceived(final List<MapDetails> mapDetails, final UpdateType updateType) {
        // Map info is updated for every update type; the state handling below runs only for
        // updates other than COMPLETE.
        mapInfoManager.handleMapInfoOnMapListReceived(mapDetails, updateType);
        if (updateType != UpdateType.COMPLETE) {
            // INIT, SHUTDOWN and FAILED publish nothing. ACTIVE publishes only when the reason is
            // MAPS_UPDATED. Any other state publishes only for the NO_MAP or MAPS_UPDATED reasons.
            switch (sigTaskContext.getState()) {
                case INIT:
                case SHUTDOWN:
                case FAILED:
                    return;

                case ACTIVE:
                    // don't reset to no map state if its not maps updated
                    if (mapSelectionManager.getReason() != TaskContext$MapState.MAPS_UPDATED) {
                        return;
                    }
                    break;

                default:
                    if (Log.messageSequenceChartEnabled){
                        new StringBuilder("onMapListReceived(").append(mapSelectionManager.getReason()).append(")");
                    }
                    switch (mapSelectionManager.getReason()) {
                        case NO_MAP:
                        case MAPS_UPDATED:
                            break;

                        default:
                            return;
                    }
            }
            // Publishes the selection manager's reason as the map state; the context state itself
            // is left unchanged here.
            sigTaskContext.notifyMapState(mapSelectionManager.getReason());
        }
    }

    /**
     * Sends every hooked manager to no-map in hook order and rewinds the index, so a following
     * initializeManagementLayer starts again at the first hook.
     */
    private void noMapAllHooks() {
        hookIndex.set(0);
        for (final ManagerHook hook : hooks) {
            hook.noMap();

            final TaskKitManager manager = hook.getManager();
            if (Log.debugEnabled) {
                new StringBuilder("manager=").append(manager).append(" state=").append(manager.getManagerState());
            }
        }
    }

    @Override
    public void onMapActivated(final MapDetails mapDetails) {
        
        // Map info is refreshed before the state switch, whatever the state is.
        mapInfoManager.handleMapInfoOnMapActivated(mapDetails);
        // In ACTIVE or CONNECTING, any activation, even of a new map, drops the layer to NO_MAP. A
        // map arriving while INITIALIZING sends every manager to no-map and restarts the chain, so
        // managers that were already initialized are brought back through activeMap.
        switch (sigTaskContext.getState()) {
            case INIT:
                if (mapDetails != null) {
                    initializeManagementLayer();
                } else {
                    sigTaskContext.notifyMapState(TaskContext$MapState.NO_MAP);
                }
                break;

            case SHUTDOWN:
            case FAILED:
                break;

            case ACTIVE:
            case CONNECTING:
                resetToNoMap();
                break;

            case INITIALIZING:
                if (mapDetails == null) {
                    resetToNoMap();
                } else {
                    noMapAllHooks();
                    initializeManagementLayer();
                }
                break;

            case NO_MAP:
                if (mapDetails != null) {
                    // In NO_MAP a new map restarts initialization only if the internals provider
                    // is ready; otherwise nothing happens here.
                    if (internalsProvider.isReady()) {
                        initializeManagementLayer();
                    }
                } else {
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder("onMapActivated(").append(mapSelectionManager.getReason()).append(")");
                    }

                    sigTaskContext.notifyMapState(mapSelectionManager.getReason());
                }
                break;

            case NO_MAP_INIT:
                if (mapDetails != null) {
                    // The state becomes INITIALIZING even when the provider is not ready and no
                    // initialization is started.
                    sigTaskContext.setState(SigTaskContext.State.INITIALIZING);

                    if (internalsProvider.isReady()) {
                        initializeManagementLayer();
                    }
                } else {
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder("onMapActivated(").append(mapSelectionManager.getReason()).append(")");
                    }
                    sigTaskContext.notifyMapState(mapSelectionManager.getReason());
                }
                break;

            default:
                // Any state not handled above is treated as a programming error.
                throw new IllegalStateException("State: " + sigTaskContext.getState() + " unexpected for management layer");
        }

    }

    /**
     * Moves the context to NO_MAP, stops map processing in every manager, and publishes the
     * selection manager's reason as the map state.
     */
    private void resetToNoMap() {
        sigTaskContext.setState(SigTaskContext.State.NO_MAP);
        noMapAllHooks();
        // The reason is read only after every hook has gone to no-map.
        final TaskContext$MapState mapState = mapSelectionManager.getReason();
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onMapActivated(").append(mapSelectionManager.getReason()).append(")");
        }
        sigTaskContext.notifyMapState(mapState);
    }
    
    @Override
    public void addMapInfoListener(final MapInfoListener mapInfoListener) {
        mapInfoManager.addMapInfoListener(mapInfoListener);
    }

    @Override
    public void removeMapInfoListener(final MapInfoListener mapInfoListener) {
        mapInfoManager.removeMapInfoListener(mapInfoListener);
    }

    @Override
    public MapInfoListener.MapInfo getActiveMapInfo() {
        return mapInfoManager.getActiveMapInfo();
    }

    @Override
    public List<MapInfoListener.MapInfo> getMapInfo() {
        return mapInfoManager.getMapInfo();
    }

    /**
     * Null managers are skipped, so a manager missing from the registry has no place in either the
     * initialization or the shutdown order.
     */
    private void addHook(final TaskKitManager manager) {
        if (manager != null) {
            hooks.add(new ManagerHook(manager));
        }
    }

    /**
     * Hooks the state of an individual TaskManager.
     */
    private final class ManagerHook {

        /**
         * The TaskKitManager implementation.
         */
        private final TaskKitManager manager;

        /**
         * Constructor.
         * @param manager The TaskKitManager implementation.
         */
        public ManagerHook(final TaskKitManager manager) {
            this.manager = manager;
        }

        /**
         * Initialization, let TaskKit manager initialize or active it.
         */
        public void init() {
            // Managers in INIT get initialize and managers in NO_MAP get activeMap. In any other
            // state this hook makes no call on the manager.
            switch (manager.getManagerState()) {
                case INIT:
                    if (Log.debugEnabled){
                        new StringBuilder("init_start manager=").append(manager);
                    }
                    manager.initialize();
                    break;


                case NO_MAP:
                    if (Log.debugEnabled){
                        new StringBuilder("active_map manager=").append(manager);
                    }
                    manager.activeMap();
                    break;

                default:
                    break;
            }
        }

        /**
         * Reset to no map state, let TaskKit manager stop all processing as map is not available.
         */
        public void noMap() {
            // Called whatever state the manager is currently in.
            manager.noMap();
        }

        /**
         * Shutdown TaskKit manager if its not already shutting down or shut down.
         */
        public void shutdown() {
            switch (manager.getManagerState()) {
                case SHUTTING_DOWN:
                case SHUTDOWN:
                    break;

                default:
                    manager.shutdown();
                    break;
            }
        }

        /**
         * @return The TaskKit manager associated with this hook.
         */
        public TaskKitManager getManager() {
            return manager;
        }
    }

}
