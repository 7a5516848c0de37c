package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigtaskkit.context.ManagementLayerManager;
import com.obsatro.navui.sigtaskkit.context.ManagementLayerManagerImpl;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider;
import com.obsatro.navui.sigtaskkit.internals.InternalsProviderFactory;
import com.obsatro.navui.sigtaskkit.internals.LifecycleInternals;
import com.obsatro.navui.sigtaskkit.lifecycle.LifecycleState;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager;
import com.obsatro.navui.sigtaskkit.managers.PersonalNetworkManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManager;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManagerProvider;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProviderFactory;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener.ErrorCode;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider$ReadyListener;
import com.obsatro.navui.sigtaskkit.internals.LifecycleInternals$LifecycleListener;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;

/**
 * TaskKit-Internals based context.
 */
public class SigTaskContext implements
        ManagementLayerManager.ManagerLayerStateListener,
        InternalsProvider$ReadyListener,
        LifecycleInternals$LifecycleListener,
        TaskKitManagerProvider,
        OnSettingChangeListener,
        TaskContext {
    /**
     * TaskKit Initialisation flags.
     * 
     */
    public static enum TaskKitInitialisationOption {
        /**
         * ContentProvisioningTask functionality.
         */
        CONTENT_PROVISIONING,
        /**
         * Disable map activation.
         */
        DISABLE_MAP_ACTIVATION,
        /**
         * Disable applying of patches to the active map share.
         */
        DISABLE_APPLY_MAP_SHARE_PATCHES;
    }

    private final Set<TaskCreationRecord> taskCreationRecords;

    /**
     * SigTaskContext internal states.
     *
     */
    public static enum State {
        /**
         * Initial state.
         */
        INIT,
        /**
         * Intermediate initializing state.
         */
        INITIALIZING,
        /**
         * The context is initialized in NO-MAP mode.
         */
        NO_MAP_INIT,
        /**
         * TaskContext can be created, but not yet completely ready.
         */
        CONNECTING,
        /**
         * Task contexts cannot function, no map is available.
         */
        NO_MAP,
        /**
         * Initialized, running and ready for usage.
         */
        ACTIVE,
        /**
         * Context is or has been shutdown. This is a terminal state.
         */
        SHUTDOWN,
        /**
         * Context has failed.
         */
        FAILED;
    }

    /**
     * These are the only tasks newTask still creates in NO_MAP and NO_MAP_INIT. Lookup is by exact
     * Class, so a subtype of one of these interfaces is refused.
     */
    private static final Set<Class<? extends Task>> tasksAllowedWithoutMap;
    static {
        tasksAllowedWithoutMap = new HashSet<Class<? extends Task>>();
        tasksAllowedWithoutMap.add(ContentProvisioningTask.class);
        tasksAllowedWithoutMap.add(MapSelectionTask.class);
        tasksAllowedWithoutMap.add(SignOnTokensTask.class);
    }

    /**
     * This is the constructor signature every Sig task implementation must offer; newTask passes
     * this context as the only argument.
     */
    private static final Class<?>[] contextParamTypes = new Class<?>[] {SigTaskContext.class};

    private InternalsProvider internalsProvider;
    private SigMapItemResolver mapItemResolver;
    LifecycleInternals lifecycleInternals;
    private SystemTimeProvider systemTimeProvider;

    final ListenerSet<ContextStateListener> contextStateListeners = new ListenerSet<ContextStateListener>();

    final TaskContext$SystemAdaptation systemAdaptation;
    /**
     * The current state of this context. (volatile)
     */
    volatile State state = State.INIT;
    /**
     * The flags given at initialization.
     */
    private final EnumSet<TaskKitInitialisationOption> initialisationOptions = EnumSet.noneOf(TaskKitInitialisationOption.class);

    private boolean settingsListenerRegistered = false;
    private String name;
    final ManagementLayerManager managementLayerManager;

    /**
     * Test-only constructor; always throws in release code.
     * @param adaptation System adapter.
     * @param listener Context state listener.
     * @param managementLayerManager Management layer manager.
     */
    public SigTaskContext(final TaskContext$SystemAdaptation adaptation, final ContextStateListener listener,
            final ManagementLayerManager managementLayerManager) {
        if (Log.entryEnabled) {
            new StringBuilder("SigTaskContext() [DEBUG] @").append(Integer.toHexString(hashCode()))
                    .append(", managementLayerManager: ").append(managementLayerManager);
        }

        if (adaptation == null) {
            throw new IllegalArgumentException("adaptation");
        }
        // Reaching this line always throws; a null adaptation throws IllegalArgumentException
        // first.
        throw new IllegalStateException("Called test-only constructor in release code!");
    }

    public SigTaskContext(final TaskContext$SystemAdaptation adaptation, final Set<TaskKitInitialisationOption> options,
            final String threadName) {
        if (Log.entryEnabled) {
            new StringBuilder("SigTaskContext() @").append(Integer.toHexString(hashCode())).append(", options: ")
                    .append(options);
        }

        // Null or empty options leave the set empty, so map activation and map share patching both
        // stay allowed.
        if (!ComparisonUtil.collectionIsEmpty(options)) {
            this.initialisationOptions.addAll(options);
        }
        if (ComparisonUtil.isNotEmpty(threadName)) {
            this.name = threadName;
        } else {
            this.name = "NavUI";
        }
        // This renames the thread running the constructor before the adaptation is checked, so the
        // rename happens even when construction then fails.
        Thread.currentThread().setName(this.name);

        if (adaptation == null) {
            throw new IllegalArgumentException("adaptation");
        }
        this.systemAdaptation = adaptation;

        taskCreationRecords = null;
        this.managementLayerManager = new ManagementLayerManagerImpl(this);
    }

    /**
     * Constructor for SigTaskContext. Passed systemAdaptation must not be {@code null}.
     * @param adaptation System adapter.
     */
    public SigTaskContext(final TaskContext$SystemAdaptation adaptation) {
        // Null options and thread name select the defaults: no options and the thread name NavUI.
        this(adaptation, (EnumSet<TaskKitInitialisationOption>) null, (String) null);
    }

    /**
     * Destructor which unregister the listener if registered.
     * @param listener The listener to remove.
     */
    public void close(final ContextStateListener listener) {
        // This only detaches the given listener; it does not shut the context down.
        removeContextStateListener(listener);
    }

    /**
     * Returns the current state of this context.
     * @return The current state.
     */
    public State getState() {
        return state;
    }

    /**
     * Called when internals is ready.
     */
    @Override
    public void onReady() {
        if (Log.infoEnabled) {
            new StringBuilder("READY(").append(state).append(")");
        }

        // What readiness means depends on how far the context got. From INIT the management layer
        // is built. From CONNECTING, which is a reconnect, the layer already exists, so the
        // context goes straight to ACTIVE. From NO_MAP the layer is set up only once a map is
        // active. Ready while ACTIVE, INITIALIZING or FAILED is treated as an error.
        switch (state) {
        case SHUTDOWN:
            break;
        case INIT:
            managementLayerManager.createManagementLayer(this);
            break;
        case NO_MAP:
            if (getManager(MapSelectionManager.class).getActiveMapDetails() != null) {
                // now the map is available (again) lazily initialise management layer
                managementLayerManager.initializeManagementLayer();
            }
            break;
        case NO_MAP_INIT:
            break;
        case CONNECTING:
            onManagementReady();
            break;
        default:
            throw new IllegalStateException("State: " + state + " not handled by onReady()");
        }
    }

    /**
     * Callback call when the connection to the internals is lost.
     * @param lostCount The new connection lost count, or zero when connected.
     */
    @Override
    public void onLost(final int lostCount) {
        switch (state) {
        case SHUTDOWN:
        case FAILED:
            // do nothing
            break;
        default:
            if (Log.infoEnabled) {
                new StringBuilder("LOST(").append(state).append(",")
                        .append(lostCount > 0 ? Integer.valueOf(lostCount) : "CONNECTION").append(")");
            }

            // A positive count means the link dropped and is being re-established. Only the first
            // drop moves to CONNECTING and notifies listeners; later counts while already
            // CONNECTING are silent. A count of zero is final and moves the context to FAILED.
            if (lostCount > 0) {
                if (!State.CONNECTING.equals(state)) {
                    setState(State.CONNECTING);
                    notifyContextLost(ErrorCode.INTERFACE_DROPPED);
                }
            } else if (!State.FAILED.equals(state)) {
                ErrorCode code = ErrorCode.RESET;
                // Losing the connection before it was ever made is reported differently from a
                // reset of a context that was running.
                if (State.INIT.equals(state)) {
                    code = ErrorCode.CONNECTION_NEVER_HAPPENS;
                }

                setState(State.FAILED);
                notifyContextLost(code);
            }
        }
    }

    // call client when context is lost.
    final void notifyContextLost(final ErrorCode code) {
        // Callbacks are posted with the listener as token, so removing by that token first keeps
        // an older queued notice for this listener from running after the loss.
        for (ContextStateListener listener : contextStateListeners) {
            systemAdaptation.removeCallbacks(listener);
            systemAdaptation.postRunnable(new ListenerSet$Callback<ContextStateListener>(
                    contextStateListeners, listener) {
                @Override
                public void doRun() {
                    final boolean connectionDropped;
                    // Only INTERFACE_DROPPED is reported as a dropped connection; RESET,
                    // CONNECTION_NEVER_HAPPENS and HEARTBEAT_LOST report false.
                    switch (code) {
                    case INTERFACE_DROPPED:
                        connectionDropped = true;
                        break;
                    default:
                        connectionDropped = false;
                        break;
                    }

                    listener.onTaskContextLost(connectionDropped, code);
                }
            }, listener);
        }
    }

    /**
     * Create a new task of the requested type.
     * @param taskClass The class of Task interface requestd.
     * @param <T> The Task interface requested.
     * @return A new Task instance of the required type.
     */
    @com.obsatro.navui.util.SuppressWarnings({ "NAVUI_NO_CLASS_USE_GETSIMPLENAME_TAG", "REC_CATCH_EXCEPTION" })
    @Override
    public <T extends Task> T newTask(final Class<T> taskClass) {
        // Only ACTIVE creates any task, and the two no-map states create only the allowlisted
        // ones. Every other state refuses with TaskNotReadyException.
        switch (state) {
        case NO_MAP_INIT:
        case NO_MAP:
            if (!tasksAllowedWithoutMap.contains(taskClass)) {
                throw new TaskNotReadyException("task not yet ready: " + state);
            }
            break;

        case INIT:
        case INITIALIZING:
        case CONNECTING:
        case FAILED:
        case SHUTDOWN:
            throw new TaskNotReadyException("task not yet ready: " + state);

        case ACTIVE:
            break;

        default:
            if (Log.errorEnabled) {
                new StringBuilder("state: ").append(state).append("not understood for newTask");
            }
            throw new TaskException("state: " + state + "not understood for newTask");
        }

        final String taskClassSimpleName = taskClass.getSimpleName();
        final String sigTaskSimpleName = "Sig" + taskClassSimpleName;
        final String taskImplClassName = "com.obsatro.navui.sigtaskkit." + sigTaskSimpleName;

        // The implementation is found by naming convention. For MapSelectionTask the class loaded
        // is com.obsatro.navui.sigtaskkit.SigMapSelectionTask. It must have a public constructor
        // taking exactly one SigTaskContext. Any failure while loading, constructing or
        // initialising it reaches the caller as a TaskException.
        try {
            @SuppressWarnings("unchecked")
            final T task = (T) Class.forName(taskImplClassName).getConstructor(contextParamTypes).newInstance(this);
            ((SigTask) task).initialize();

            return task;
        } catch (Exception e) {
            throw new TaskException("Internals taskkit exception: " + taskClass.getSimpleName(),
                    e);
        }
    }

    /**
     * Debug-only; always throws in release code.
     * @param task the Sig task to release. 
     */
    public void taskReleased(SigTask task) {
        // This method always throws.
        throw new IllegalStateException("Called debug-only method in release code!");
    }

    /**
     * Retrieves a new instance of {@link Task} represented by the given {@code Class}. The given
     * state is not used.
     * @param taskClass
     *            the class to create a {@link Task} for.
     * @param state
     *            the {@link Task} state (as {@link Serializable}).
     * @param <T> The Task interface requested.
     * @return a new {@link Task} which is represented by the given class.
     */
    @Override
    public <T extends Task> T restoreTask(final Class<T> taskClass, final Serializable state) {
        // The saved state is ignored, so restoring behaves like newTask and obeys the same state
        // checks.
        return newTask(taskClass);
    }

    /**
     * Get the location for a given path.
     * @param location The path identifier.
     * @return The found location, or null when not found.
     */
    @Override
    public Location2 retrieveLocation(final String location) {
        LocationInfoManager locationInfoManager = getManager(LocationInfoManager.class);
        // The identifier must be a decimal integer string; anything else, including null, makes
        // parseInt throw NumberFormatException.
        return locationInfoManager.retrieve(Integer.parseInt(location));
    }

    /**
     * Get handler for the Internals base (or NULL when not yet connected.)
     * @return The same InternalsProvider as the taskContext.
     */
    public InternalsProvider getInternalsProvider() {
        return internalsProvider;
    }

    /**
     * Get handler for the System Time Providering.
     * @return The system time provider
     */
    public SystemTimeProvider getSystemTimeProvider() {
        return systemTimeProvider;
    }

    @Override
    public boolean isReady() {
        // NO_MAP does not count as ready, even though newTask still builds the map-free tasks
        // there.
        return state == State.ACTIVE;
    }

    @Override
    public void initialise() {
        // Initialisation runs only while no internals provider exists, so a repeated call is
        // ignored once a provider has been obtained. The lifeline service is started before the
        // provider is requested.
        if (internalsProvider == null) {
            managementLayerManager.addManagementLayerStateListener(this);

            systemTimeProvider = SystemTimeProviderFactory.getSystemTimeProvider();

            SystemSettings systemSettings = systemAdaptation.getSettings("com.obsatro.navui.settings");
            if (systemSettings != null) {
                systemSettings.registerOnSettingChangeListener(this,
                        "com.obsatro.navui.setting.monitor.navkit.heartbeat");
                // Recorded so that shutdown unregisters only a listener that was actually
                // registered.
                settingsListenerRegistered = true;
            }

            systemAdaptation.startService("com.obsatro.navkit.NavKitLifeline");
            internalsProvider = InternalsProviderFactory.getInternalProvider(this, this);

            systemAdaptation.startService("com.obsatro.navcloud.connector.NavCloudConnectorService");
        }
    }

    @Override
    public void shutdown() {
        // Shutdown runs once; a second call finds SHUTDOWN and does nothing. If no internals
        // provider exists, the posted management shutdown is dropped by postToReflectionThread.
        if (getState() != State.SHUTDOWN) {
            /*
             * Specifically set the state to shutdown. Don't postpone this to a later call or
             * additional task checks / exceptions will occur making a clean shutdown impossible.
             */
            setState(State.SHUTDOWN);

            // May be null when not initialised or already shut down.
            final InternalsProvider i = internalsProvider;

            // shut down the management layer on the reflection thread.
            postToReflectionThread(new Runnable() {
                @Override
                public void run() {
                    managementLayerManager.shutdownManagementLayer();
                }
            });

            // wait for the internals provider to terminate
            if (i != null) {
                // The field may already be null here, because onManagementShutdown clears it on
                // the reflection thread; that is why the provider was read into a local before
                // posting.
                i.awaitTermination();
            }

            // Services are stopped only after the internals provider has terminated.
            systemAdaptation.stopService("com.obsatro.navkit.NavKitLifeline");
            systemAdaptation.stopService("com.obsatro.navcloud.connector.NavCloudConnectorService");

            if (lifecycleInternals != null) {
                lifecycleInternals.removeListener(this);
            }

            SystemSettings systemSettings = systemAdaptation.getSettings("com.obsatro.navui.settings");
            if (systemSettings != null) {
                // Unregister only what initialise registered; the settings object is looked up
                // again and may be absent.
                if (settingsListenerRegistered) {
                    systemSettings.unregisterOnSettingChangeListener(this,
                            "com.obsatro.navui.setting.monitor.navkit.heartbeat");
                }
            }

            managementLayerManager.removeManagementLayerStateListener(this);
        }
    }

    /**
     * Sets the state of this task context.
     * @param state The new state.
     */
    public void setState(State state) {
        if (Log.infoEnabled) {
            new StringBuilder("old state: ").append(this.state).append(", new state: ").append(state);
        }
        this.state = state;
    }

    @Override
    public void addContextStateListener(final ContextStateListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addContextStateListener() - ").append(listener);
        }

        contextStateListeners.addListener(listener);
    }

    @Override
    public void removeContextStateListener(final ContextStateListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeContextStateListener() - ").append(listener);
        }

        contextStateListeners.removeListener(listener);
        // This also drops callbacks already posted with this listener as token.
        systemAdaptation.removeCallbacks(listener);
    }

    @Override
    public TaskContext$SystemAdaptation getSystemAdaptation() {
        return systemAdaptation;
    }

    /**
     * Return The Manager for this TaskKitManagerProvider.
     * @param managerClass The manager class requested.
     * @return a Managaer for the given class.
     */
    @com.obsatro.navui.util.SuppressWarnings("NAVUI_NO_CLASS_USE_GETSIMPLENAME_TAG")
    @Override
    public <T extends TaskKitManager> T getManager(final Class<T> managerClass) {
        return managementLayerManager.getManager(managerClass);
    }

    @Override
    public final void onManagementReady() {
        if (mapItemResolver != null) {
            mapItemResolver.shutdown();
        }
        mapItemResolver = new SigMapItemResolver(this);

        // ACTIVE is set before the callbacks are posted, since each callback checks for ACTIVE
        // when it runs; a shutdown or failure in between suppresses the ready notice.
        setState(State.ACTIVE);

        // set up a listener to detect lifecycle heartbeat.
        if (lifecycleInternals == null && internalsProvider != null) {
            lifecycleInternals = internalsProvider.getInternalHandler(LifecycleInternals.class);

            boolean heartBeatEnabled = true;

            SystemSettings systemSettings = systemAdaptation.getSettings("com.obsatro.navui.settings");
            if (systemSettings != null) {
                heartBeatEnabled = systemSettings.getBoolean(
                        "com.obsatro.navui.setting.monitor.navkit.heartbeat", true);
            }

            if (heartBeatEnabled) {
                lifecycleInternals.addListener(this);
            }
        }

        for (final ContextStateListener listener : contextStateListeners) {
            systemAdaptation.removeCallbacks(listener);

            systemAdaptation.postRunnable(new ListenerSet$Callback<ContextStateListener>(
                    contextStateListeners, listener) {
                @Override
                public void doRun() {
                    // only notify while the context is still active.
                    if (SigTaskContext.this.state == State.ACTIVE) {
                        try {
                            listener.onTaskContextReady();
                        } catch (TaskNotReadyException e) {
                            // a listener could not create its tasks yet: fail the context
                            // and report the loss to all listeners.
                            setState(State.FAILED);
                            if (!contextStateListeners.isEmpty()) {
                                for (ContextStateListener contextListener : contextStateListeners) {
                                    systemAdaptation.removeCallbacks(contextListener);
                                    // These lost notices are delivered immediately rather than
                                    // posted, and they include the listener whose
                                    // onTaskContextReady threw.
                                    contextListener.onTaskContextLost(false, ErrorCode.RESET);
                                }
                            }
                        }
                    }

                }
            }, listener);
        }
    }

    /**
     * Record of a created {@link Task}.
     */
    static final class TaskCreationRecord {
        /**
         * Records compare equal by their task alone, and two records with null tasks are equal.
         */
        Task task;

        @Override
        public final int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((task == null) ? 0 : task.hashCode());
            return result;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            TaskCreationRecord other = (TaskCreationRecord) obj;
            if (task == null) {
                if (other.task != null) {
                    return false;
                }
            } else if (!task.equals(other.task)) {
                return false;
            }
            return true;
        }
    }

    public final void notifyMapState(final TaskContext$MapState state) {

        if (Log.infoEnabled) {
            new StringBuilder("onMapStateChange(").append(state).append(")");
        }

        // Unlike the ready and lost notices, map state changes do not cancel earlier callbacks for
        // the listener, so no earlier change is dropped.
        for (final ContextStateListener listener : contextStateListeners) {
            systemAdaptation.postRunnable(new ListenerSet$Callback<ContextStateListener>(
                    contextStateListeners, listener) {
                @Override
                public void doRun() {
                    listener.onTaskContextMapStateChange(state);
                }
            }, listener);
        }
    }

    @Override
    public final void onManagementShutdown() {
        // The work here runs only once, because the provider is cleared. Listeners then get
        // onTaskContextLost with connectionDropped true and ErrorCode.NONE.
        if (internalsProvider != null) {
            internalsProvider.shutdown();
            internalsProvider = null;

            if (mapItemResolver != null) {
                mapItemResolver.shutdown();
                mapItemResolver = null;
            }

            for (final ContextStateListener listener : contextStateListeners) {
                systemAdaptation.postRunnable(new ListenerSet$Callback<ContextStateListener>(
                        contextStateListeners, listener) {
                    @Override
                    public void doRun() {
                        listener.onTaskContextLost(true, ErrorCode.NONE);
                    }
                }, listener);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addMapInfoListener(MapInfoListener listener) {
        // Adding is restricted to the adaptation thread, while removing has no such check.
        if (Thread.currentThread().getId() !=
                systemAdaptation.getAdaptationThread().getId()) {
            throw new IllegalStateException(
                    "MapInfoListener can only be used on the system adaptation thread. "
                    + "Bad thread id: " + Thread.currentThread().getId());
        }

        managementLayerManager.addMapInfoListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeMapInfoListener(MapInfoListener listener) {
        managementLayerManager.removeMapInfoListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MapInfo getActiveMapInfo() {
        return managementLayerManager.getActiveMapInfo();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activateMap(MapInfo mapInfo) {
        // Only SigMapInfo instances are accepted; any other MapInfo fails with ClassCastException.
        managementLayerManager.activateMap((SigMapInfo) mapInfo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MapInfo> getMapInfo() {
        return managementLayerManager.getMapInfo();
    }

    @Override
    public RendererContext.MapItemResolver getMapItemResolver() {
        return mapItemResolver;
    }

    @Override
    public void onNavLifecycleChange(final LifecycleState state) {
        // handle the lifecycle change on the reflection thread.
        postToReflectionThread(new Runnable() {
            @Override
            public void run() {
                // report only final state.
                if (state.equals(LifecycleState.LIFECYCLE_STATE_DEAD)) {

                    final MapSelectionManager mapSelectionManager = getManager(MapSelectionManager.class);
                    final TaskContext$MapState reason = mapSelectionManager.getReason();
                    switch (reason) {
                    case MAP_SHARE_LEVEL_CHANGE:
                    case MAP_SHARE_UPDATE:
                    case REQUESTED_NO_MAP:
                    case AUTO_MAP_SWITCH:
                        // expected restart: keep listening for the next lifecycle.
                        lifecycleInternals.removeListener(SigTaskContext.this);
                        lifecycleInternals.addListener(SigTaskContext.this);
                        break;
                    default:
                        // The context moves to FAILED and notifies only once; further DEAD reports
                        // while FAILED or SHUTDOWN are ignored.
                        if (!State.FAILED.equals(SigTaskContext.this.state)
                                && !State.SHUTDOWN.equals(SigTaskContext.this.state)) {
                            // ensure state is failed
                            setState(State.FAILED);
                            notifyContextLost(ErrorCode.HEARTBEAT_LOST);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onSettingChanged(final SystemSettings systemSettings, final String key) {
        if ("com.obsatro.navui.setting.monitor.navkit.heartbeat".equals(key)) {
            boolean enabled = systemSettings.getBoolean("com.obsatro.navui.setting.monitor.navkit.heartbeat", true);

            // the lifecycle handler is only available once the management layer is ready.
            if (lifecycleInternals == null) {
                return;
            }

            if (enabled) {
                // Removing before adding keeps re-enabling from registering the context twice. If
                // the handler is not there yet, the setting is read again in onManagementReady.
                lifecycleInternals.removeListener(this);
                lifecycleInternals.addListener(this);
            } else {
                lifecycleInternals.removeListener(this);
            }
        }
    }

    /**
     * Allow communication between reflection thread, and task threads.
     * @param runnable The task to run on the reflection thread.
     */
    public void postToReflectionThread(Runnable runnable) {
        InternalsProvider provider = getInternalsProvider();
        if (provider != null) {
            // Without a provider, which means before initialise or after management shutdown, the
            // runnable is dropped silently, not queued.
            provider.post(runnable);
        }
    }

    /**
     * Checks if this SigTaskContext allows patching of Map Shares.
     * @return Returns true if allowed, false if not allowed.
     */
    public boolean allowsMapSharePatching() {
        // Options disable features, so a missing flag means the feature is allowed.
        return (!this.initialisationOptions.contains(TaskKitInitialisationOption.DISABLE_APPLY_MAP_SHARE_PATCHES));
    }

    /**
     * Checks if this SigTaskContext allows activation of Maps.
     * @return Returns true if allowed, false if not allowed.
     */
    public boolean allowsMapActivation() {
        return (!this.initialisationOptions.contains(TaskKitInitialisationOption.DISABLE_MAP_ACTIVATION));
    }

    public String getName() {
        return this.name;
    }

    boolean inBackground;

    /**
     * Marks whether the navui client runs in the background.
     * @param inBackground boolean to indicate if the nav UI client in is background.
     */
    @Override
    public void clientInBackground(boolean inBackground) {
        this.inBackground = inBackground;

        // The background flag is stored in every state, but route timing and destination
        // prediction run only while ACTIVE. Prediction happens only on coming to the foreground,
        // with both managers present and no valid route plan.
        if (getState() == State.ACTIVE) {
            RouteManager routeManager = getManager(RouteManager.class);
            if (routeManager != null) {
                routeManager.markActiveRouteUTC(inBackground);
            }
            if (!inBackground) {
                PersonalNetworkManager personalNetworkManager = getManager(PersonalNetworkManager.class);
                if (personalNetworkManager != null && routeManager != null && !routeManager.hasValidRoutePlan()) {
                    // predict the destination when no route is planned
                    personalNetworkManager.predictDestination();
                }
            }
        }
    }

    public boolean isClientInBackground() {
        return this.inBackground;
    }
}
