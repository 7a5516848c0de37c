/*
 * Keeps NavKit's active route, NavCloud's active route and a locally persisted copy in step by
 * pushing typed steps onto one executor thread, which runs them one at a time. executeState checks
 * each step's required inputs and dispatches to a handler. It then notifies the listeners and
 * decrements a shared task counter; when the counter reaches zero it pushes IDLE. NavKit changes
 * become STORING_NAVKIT_ROUTE steps that persist the route as JSON. NavCloud routes become
 * RECEIVING_FROM_NAVCLOUD steps that persist the route, propose it through an ordered broadcast,
 * or reconcile it on first receipt. Proposal answers lead to SENDING_TO_NAVKIT or
 * SENDING_TO_NAVCLOUD. The persisted route stands in for NavKit's route, so
 * initWithPersistenceHandler must come first. setNavCloudInitialized must supply the eventBus
 * before a SENDING_TO_NAVCLOUD step reaches it.
 */
package com.obsatro.navcloud.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.google.common.collect.ClassToInstanceMap;
import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.navcloud.client.PersistenceHandler;
import com.obsatro.navcloud.client.android.ChangeType;
import com.obsatro.navcloud.client.android.UpdateHelper;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.NavCloudEntity;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.navcloud.connector.api.NavCloudConnectorAPI;
import com.obsatro.navcloud.connector.api.NavCloudInternalAPI;
import com.obsatro.navcloud.connector.domain.NCFeature;
import com.obsatro.navcloud.reflection.NavCloudUpdateActiveRouteWorker;
import com.obsatro.navcloud.reflection.NavKitContext;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents the finite state machine that is used to process a request for storing the
 * current active route.
 *
 * It is structured as a recursively calling set of states with a {@link ExecutorService} (that is
 * single threaded) taking the processing. Every state must adhere to leaving zero or more states
 * to process before returning empty and thereby activating the IDLE state.
 */
class ActiveRouteFSM {

    static final Logger LOGGER = LoggerFactory.getLogger(ActiveRouteFSM.class);
    /**
     * Key used both when persistLastActiveRoute writes the route JSON and when
     * getPersistedActiveRoute reads it back.
     */
    static final String LAST_ACTIVE_ROUTE_KEY = String.format("%s:%s", "global_personal_data", "LAST_ACTIVE_ROUTE");
    /**
     * Single thread executor that processes the pushed states.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write, so addListener may run on any thread while executeState iterates the list on
     * the executor thread.
     */
    private final List<ActiveRouteFSM$StateCompletionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counts work that has been queued but not finished. It goes up once per submission and once
     * per nested executeState call, and down once at the end of every executeState. Reaching zero
     * triggers the IDLE step.
     */
    private final AtomicInteger currentActiveTasks = new AtomicInteger();
    private final NavCloudConnectorService connectorService;
    /**
     * Receives the active route under the ActiveRoute class key when no NavKit context is set; see
     * sendingToNavKit.
     */
    private final ClassToInstanceMap<NavCloudEntity> pendingEntitiesForNavKitContext;

    /**
     * Records the last active route sent to NavCloud. handleProposalResults uses its last update
     * to reject stale responses, and receivingFromNavCloud uses its change type to skip unchanged
     * routes.
     */
    private final UpdateHelper<ActiveRoute> activeRouteHelper;

    /**
     * The latest proposal of a new active route for the user's approval, if any.
     */
    ActiveRoute lastProposal;
    private NavKitContext navKitContext;
    private PersistenceHandler persistenceHandler;
    /**
     * Set by setNavKitInitialized and cleared by setNavKitDisconnected; a second initialization in
     * between throws.
     */
    private boolean navKitInitialized;
    private a.a.a.c_2 eventBus;
    /**
     * Stays false until the first non-ROOT route arrives from NavCloud. While it is false,
     * receivingFromNavCloud reconciles with the persisted route instead of proposing.
     */
    private boolean firstActiveRouteReceivedFromServerOrUser;

    /**
     * Constructor of FSM to store a new route, with a new {@link UpdateHelper}.
     */
    ActiveRouteFSM(final NavCloudConnectorService navCloudConnectorService,
                   final ClassToInstanceMap<NavCloudEntity> pendingEntitiesForNavKitContext) {
        this.connectorService = navCloudConnectorService;
        this.pendingEntitiesForNavKitContext = pendingEntitiesForNavKitContext;
        this.activeRouteHelper = new UpdateHelper<>();
    }

    /**
     * Constructor of FSM to store a new route, with the given {@link UpdateHelper}.
     */
    ActiveRouteFSM(final NavCloudConnectorService navCloudConnectorService,
                   final ClassToInstanceMap<NavCloudEntity> pendingEntitiesForNavKitContext,
                   UpdateHelper<ActiveRoute> activeRouteHelper) {
        this.connectorService = navCloudConnectorService;
        this.pendingEntitiesForNavKitContext = pendingEntitiesForNavKitContext;
        this.activeRouteHelper = activeRouteHelper;
    }

    /**
     * Queues the state on the executor and returns at once, without waiting for it to run.
     */
    public void pushState(final ActiveRouteFSM$State state) {
        submitStates(new Runnable() {
            @Override
            public void run() {
                executeState(state);
            }
        });
    }

    /**
     * Queues work that executes states on the single executor thread, counted as one active task.
     */
    private void submitStates(final Runnable states) {
        // Counted before the task is queued, so a step finishing meanwhile cannot bring the
        // counter to zero while this work is pending.
        currentActiveTasks.getAndIncrement();

        // Don't add to singleThreadExecutor if shutting down.
        if (!singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // The Future from submit is discarded, so a failure would otherwise go unseen;
                    // catching it here logs it.
                    try {
                        states.run();
                    } catch (final Exception e) {
                        LOGGER.warn("Failure to process state", e);
                    }
                }
            });
        }
    }

    /**
     * Until this is called, getPersistedActiveRoute returns null and persistLastActiveRoute stores
     * nothing.
     */
    public void initWithPersistenceHandler(final PersistenceHandler persistenceHandler) {
        this.persistenceHandler = persistenceHandler;
    }

    private Route getRouteInNavKit() {
        // The last persisted active route stands for the route in NavKit; an empty route if none.
        ActiveRoute activeRouteInPersistence = getPersistedActiveRoute();

        if (activeRouteInPersistence == null) {
            return new Route();
        } else {
            return activeRouteInPersistence.getRouteData();
        }
    }

    /**
     * @param eventBus The EventBus of the NavCloud connector.
     */
    public void setNavCloudInitialized(final a.a.a.c_2 eventBus) {
        LOGGER.debug("NavCloud initialized. Setting eventBus");
        this.eventBus = eventBus;
    }

    /**
     * @param navKitContext the NavKitContext when the connection is initialized.
     */
    public void setNavKitInitialized(final NavKitContext navKitContext) {
        // Only one NavKit context may be set at a time; setNavKitDisconnected clears the flag so a
        // new one can be set.
        if (navKitInitialized) {
            throw new IllegalStateException("Cannot initialize NavCloud twice");
        }

        this.navKitContext = navKitContext;
        navKitInitialized = true;
    }


    /**
     * From now on, SENDING_TO_NAVKIT steps put the route in pendingEntitiesForNavKitContext
     * instead of updating NavKit.
     */
    public void setNavKitDisconnected() {
        this.navKitInitialized = false;
        this.navKitContext = null;
    }

    public void shutdown() {
        // shutdownNow interrupts the running step, such as a WAITING_FOR_NAVKIT await, and drops
        // queued steps; submitStates then queues nothing more.
        singleThreadExecutor.shutdownNow();
    }

    private void becomeStoringNavKitRoute(final ActiveRoute activeRoute) {
        // Persisting is done on the executor so it runs in order with the other queued steps.
        pushState(ActiveRouteFSM$StateBuilder.create(ActiveRouteFSM$StateType.STORING_NAVKIT_ROUTE).setActiveRoute(activeRoute).build());
    }

    /**
     * Stores the route that NavKit reports as its current active route.
     *
     * @param route The route that has been updated by NavKit.
     */
    public void setCurrentRouteInNavKit(final Route route) {
        // Get currently persisting active route, to match it with the new Route.
        ActiveRoute activeRouteInPersistence = getPersistedActiveRoute();
        // With no persisted route, the NavKit route is wrapped in ActiveRoute.ROOT. Otherwise only
        // a changed destination triggers storing, so a route that only adds a waypoint to the same
        // destination is not stored.
        if (activeRouteInPersistence == null) {
            becomeStoringNavKitRoute(ActiveRoute.ROOT.withRouteData(route));
        } else if (!equalDestinationCoordinates(activeRouteInPersistence.getRouteData(), route)) {
            becomeStoringNavKitRoute(activeRouteInPersistence.withRouteData(route));
        }
    }

    /**
     * Persist the {@code last active route} item to the {@link PersistenceHandler} when the Active
     * Route changes. After this method is called, the way to fetch the {@code last active route} is
     * through the {@link #getPersistedActiveRoute()} method.
     *
     * @param persistedActiveRoute the {@link ActiveRoute} to persist.
     */
    protected void persistLastActiveRoute(ActiveRoute persistedActiveRoute) {
        // Only a route with a known creation time gets its timestamp corrected to server time.
        if (persistedActiveRoute.getElapsedTimeAtCreation() != Long.MIN_VALUE) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Active Route Flow: The value which is going to be persisted has nano offset: {}", persistedActiveRoute);
            }

            // When a client exists, the timestamp is corrected with the server time it returns; a
            // null client leaves the route as it is.
            try {
                if (connectorService.client != null) {
                    ActiveRoute correctedActiveRoute = persistedActiveRoute.correctTimestamp(connectorService.client.retrieveServerTimestamp());

                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Active Route Flow: Timestamp has been corrected in order to persist locally: {}, original: {}", correctedActiveRoute, persistedActiveRoute);
                    }
                    persistedActiveRoute = correctedActiveRoute;
                }
            } catch (NavCloudCommunicationException e) {
                LOGGER.info("No connection to NavCloud and no cached server time. We fallback to device time", e);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Active Route Flow: Failed to correct the timestamp in order to persist: {}", persistedActiveRoute);
                }

                ActiveRoute currentPersistedActiveRoute = getPersistedActiveRoute();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Active Route Flow: previous locally persisted active route: {}", currentPersistedActiveRoute);
                }

                // Fallback: step one millisecond past the previous persisted timestamp, so the new
                // route still sorts as newer; for example 1000 becomes 1001. With no previous
                // route, or one stamped 0, the timestamp becomes 0.
                if ((currentPersistedActiveRoute != null) && (currentPersistedActiveRoute.getTimeStamp().getTime() != 0)) {
                    long fakeTimestamp = currentPersistedActiveRoute.getTimeStamp().getTime() + 1;
                    persistedActiveRoute = persistedActiveRoute.withTimestamp(fakeTimestamp);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Active Route Flow: Reliable previous locally persisted active route: {} to be {}", currentPersistedActiveRoute, persistedActiveRoute);
                    }
                } else {
                    // Later fallbacks do not build on a 0 timestamp, so they also write 0 until a
                    // server-corrected route is persisted.
                    persistedActiveRoute = persistedActiveRoute.withTimestamp(0);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Active Route Flow: No or unreliable timestamp in previous locally persisted active route: {} new: {}", currentPersistedActiveRoute, persistedActiveRoute);
                    }
                }
            }
        }

        // Without a persistence handler, nothing is stored, even after the timestamp correction
        // above.
        if (persistenceHandler != null) {
            // Serialized with the client's shared Gson, which getPersistedActiveRoute also uses to
            // read it back.
            persistenceHandler.persistKeyValuePair(null, LAST_ACTIVE_ROUTE_KEY, NavCloudClient.getGson().toJson(persistedActiveRoute));
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Active route has been persisted {}", persistedActiveRoute);
            }
        }
    }

    /**
     * Returns the persisted route only when it has the same destination as the received one and a
     * strictly earlier timestamp; otherwise returns the received route. For example, with equal
     * destinations, persisted at 100 and received at 200 gives the persisted route, while 200 and
     * 200 gives the received route.
     */
    protected ActiveRoute getActiveRouteToSendToNavCloud(ActiveRoute receivedActiveRoute) {
        ActiveRoute persistedActiveRoute = getPersistedActiveRoute();

        if ((persistedActiveRoute != null)
                && equalDestinationCoordinates(persistedActiveRoute.getRouteData(), receivedActiveRoute.getRouteData() )
                && persistedActiveRoute.getTimeStamp().before(receivedActiveRoute.getTimeStamp()) ) {
            return persistedActiveRoute;
        }

        return receivedActiveRoute;
    }

    /**
     * Clears lastProposal before broadcasting, so each outstanding proposal is cancelled at most
     * once; with none outstanding, nothing is sent.
     */
    void cancelProposalIfActive() {
        if (lastProposal != null) {
            LOGGER.debug("Proposal for ({}) is outstanding; cancelling.", lastProposal);
            lastProposal = null;
            Intent proposalCancelledIntent = NavCloudInternalAPI.buildActiveRouteProposalCancelledIntent();
            connectorService.sendOrderedBroadcast(proposalCancelledIntent, null);
        }
    }

    void addListener(final ActiveRouteFSM$StateCompletionListener listener) {
        listeners.add(listener);
    }

    /**
     * Execute a received state.
     *
     * This method initiates a chain of calls with different parameters. It performs a call back
     * with {@link ActiveRouteFSM$StateCompletionListener#onStateCompleted(ActiveRouteFSM$StateType)}
     * whenever a state finished so that the receivers of that callback can act on it.
     *
     * When no tasks remain, it posts the IDLE state on the same {@link #singleThreadExecutor} as it
     * is running on.
     *
     * @param state to process
     */
    final void executeState(final ActiveRouteFSM$State state) {
        LOGGER.info("Assuming state {}", state.stateType);

        // Each case runs its handler only when that type's required fields are non-null, and
        // otherwise logs each missing field; in both cases the listeners run and the counter is
        // decremented.
        switch (state.stateType) {
            case SENDING_TO_NAVCLOUD:
                if (state.routeData == null || state.compareWithPersistedActiveRoute == null) {
                    if (state.routeData == null) {
                        LOGGER.warn("SENDING_TO_NAVCLOUD state with route data set to null");
                    }
                    if (state.compareWithPersistedActiveRoute == null) {
                        LOGGER.warn("SENDING_TO_NAVCLOUD state with compareWithPersistedActiveRoute set to null");
                    }
                } else {
                    sendingToNavCloud(state.activeRoute, state.routeData, state.compareWithPersistedActiveRoute);
                }
                break;
            case SENDING_TO_NAVKIT:
                if (state.activeRoute == null || state.planningPreferences == null) {
                    if (state.activeRoute == null) {
                        LOGGER.warn("SENDING_TO_NAVKIT state with active route set to null");
                    }
                    if (state.planningPreferences == null) {
                        LOGGER.warn("SENDING_TO_NAVKIT state with planning preference set to null");
                    }
                } else {
                    sendingToNavKit(state.activeRoute, state.planningPreferences);
                }
                break;
            case STORING_NAVKIT_ROUTE:
                if (state.activeRoute == null) {
                    LOGGER.warn("STORING_NAVKIT_ROUTE state with active route set to null");
                } else {
                    persistLastActiveRoute(state.activeRoute);
                }
                break;
            case HANDLING_PROPOSAL_RESULT:
                // planningPreferences is passed through but not required; handleProposalResults
                // uses it only for an accepted proposal.
                if (state.activeRoute == null || state.proposalResponseMessageType == null) {
                    if (state.activeRoute == null) {
                        LOGGER.warn("HANDLING_PROPOSAL_RESULT state with active route set to null");
                    }
                    if (state.proposalResponseMessageType == null) {
                        LOGGER.warn("HANDLING_PROPOSAL_RESULT state with proposalResponseMessageType set to null");
                    }
                } else {
                    handleProposalResults(state.activeRoute,
                                          state.proposalResponseMessageType,
                                          state.planningPreferences);
                }
                break;
            case RECEIVING_FROM_NAVCLOUD:
                if (state.activeRoute == null) {
                    LOGGER.warn("RECEIVING_FROM_NAVCLOUD state with active route set to null");
                } else {
                    receivingFromNavCloud(state.activeRoute);
                }
                break;
            case WAITING_FOR_NAVKIT:
                if (state.initialWait == null) {
                    LOGGER.warn("WAITING_FOR_NAVKIT state with initial wait set to null");
                } else {
                    try {
                        // Blocks the single executor thread, so no other queued step runs until
                        // the latch reaches zero or the thread is interrupted.
                        state.initialWait.await();
                    } catch (final InterruptedException e) {
                        LOGGER.debug("Waiting for NavKit has been interrupted!", e);
                    }
                }
                break;
            default:
                break;
        }

        // Listeners are told about every completed state, including ones skipped for missing
        // inputs, and IDLE itself.
        for (final ActiveRouteFSM$StateCompletionListener listener : listeners) {
            listener.onStateCompleted(state.stateType);
        }

        // When all tasks are finished, assume IDLE state unless we were already in IDLE state
        if (currentActiveTasks.decrementAndGet() == 0 && (state.stateType != ActiveRouteFSM$StateType.IDLE)) {
            pushState(ActiveRouteFSM$StateType.IDLE.newStateBuilder().build());
        }
    }

    private void handleProposalResults(final ActiveRoute proposedActiveRoute,
                                       final NavCloudConnectorAPI.ServiceMessageType messageType,
                                       final PlanningPreferences planningPreferences) {
        // The helper's last update stands for the current route. A response whose proposed route
        // differs from it in destination or waypoints, or arrives when there is no last update, is
        // stale and ignored.
        final ActiveRoute lastKnownActiveRoute = activeRouteHelper.getLastUpdate();
        final Route currentRoute = lastKnownActiveRoute != null ? lastKnownActiveRoute.getRouteData() : null;
        if (currentRoute == null || !equalDestinationAndWaypointCoordinates(proposedActiveRoute.getRouteData(), currentRoute)) {
            LOGGER.warn("Ignoring proposal response for stale active route: {} (fresh active route is {})",
                     proposedActiveRoute.toPiiSafeStringBuilder(), (lastKnownActiveRoute == null) ? "empty" : lastKnownActiveRoute.toPiiSafeStringBuilder());
        } else {
            // Clear the outstanding proposal.
            lastProposal = null;
            switch (messageType) {
                case ACTIVE_ROUTE_ACCEPTED:
                    // The nested executeState runs inline and decrements the counter at its end,
                    // so the counter is raised first to keep this outer step's own count intact.
                    currentActiveTasks.getAndIncrement();
                    executeState(ActiveRouteFSM$StateType.SENDING_TO_NAVKIT.newStateBuilder().setActiveRoute(proposedActiveRoute)
                            .setPlanningPreferences(planningPreferences).build());
                    // Persisted after the NavKit step, even if that step only put the route in the
                    // pending map.
                    persistLastActiveRoute(proposedActiveRoute);
                    break;
                case ACTIVE_ROUTE_REJECTED:
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Rejecting proposed active route: {} in favor of {}", proposedActiveRoute, getRouteInNavKit());
                    }
                    // Send the route in NavKit back to NavCloud.
                    currentActiveTasks.getAndIncrement();
                    // No source route is set, so sendingToNavCloud builds one from the event bus
                    // route. IGNORE sends NavKit's route without swapping in the persisted one.
                    executeState(ActiveRouteFSM$StateType.SENDING_TO_NAVCLOUD.newStateBuilder()
                            .setRouteData(getRouteInNavKit())
                            .setCompareWithPersistedActiveRoute(NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute.IGNORE)
                            .build());
                    break;
                default:
                    // Thrown before listeners run or the counter is decremented; the submitStates
                    // wrapper logs it.
                    throw new IllegalArgumentException("Active Route proposal response must be accept or reject.");
            }
        }
    }

    private void receivingFromNavCloud(final ActiveRoute remoteActiveRoute) {
        Preconditions.checkNotNull(remoteActiveRoute);

        // With active route sync disabled, NavCloud routes are only logged.
        if (connectorService.isConnectorFeatureEnabled(NCFeature.ACTIVE_ROUTE_SYNC)) {
            final Route localRoute = getRouteInNavKit();
            if (!firstActiveRouteReceivedFromServerOrUser) {
                // If the server sends us an outdated active route, we want to send our local value instead.
                handleInitialRouteRaceCondition(remoteActiveRoute);
            } else if (activeRouteHelper.getChangeType(remoteActiveRoute) == ChangeType.NONE) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Ignoring duplicate event: {}", remoteActiveRoute);
                }
            } else {
                LOGGER.info("Updated active route from NavCloud: {}", remoteActiveRoute.toPiiSafeStringBuilder());
                // Only the destination and waypoint coordinates are compared.
                if (equalDestinationAndWaypointCoordinates(localRoute, remoteActiveRoute.getRouteData())) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Ignoring NavCloud update; already matches NavKit active route: {}", remoteActiveRoute);
                    }
                    // If an external value matches the active route locally, we are free to cancel the pending proposal.
                    cancelProposalIfActive();
                    // Persisting the remote route keeps its timestamp, and a matching route needs
                    // nothing sent to NavKit.
                    persistLastActiveRoute(remoteActiveRoute);
                } else {
                    // A route flagged as local is neither persisted nor proposed in this branch.
                    if (!remoteActiveRoute.isLocal()) {
                        // Send an intent to the client to handle the proposal, and forward it to NavKit if the proposal is ignored.
                        sendActiveRouteProposal(remoteActiveRoute);
                    }
                }
            }
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Ignoring ActiveRoute event as the ActiveRoute synchronization is disabled: {}", remoteActiveRoute);
            }
        }
    }

    /**
     * Broadcasts the remote route as a proposal for receivers to answer. If no receiver changes
     * the result code, it sends the route straight to NavKit and persists it.
     */
    private void sendActiveRouteProposal(final ActiveRoute remoteActiveRoute) {
        // Store the item being proposed, so if the recipient responds, we know if it is stale.
        final Intent proposedActiveRouteIntent = NavCloudInternalAPI.buildActiveRouteProposalIntent(remoteActiveRoute);
        lastProposal = remoteActiveRoute;
        LOGGER.debug("Issuing proposal for new active route: {}", lastProposal);
        // The trailing arguments set the initial result code to 1. The final receiver below runs
        // after all other receivers and reads the code the last of them left.
        connectorService.sendOrderedBroadcast(proposedActiveRouteIntent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The result code is still the initial one: no receiver handled the proposal.
                if (getResultCode() == 1) {
                    LOGGER.debug("No handler for active route proposal; forwarding to NavKit immediately: {}", remoteActiveRoute);
                    // Submitted to the executor rather than run inline, because onReceive does
                    // not run on the executor thread.
                    submitStates(new Runnable() {
                        @Override
                        public void run() {
                            lastProposal = null;
                            executeState(ActiveRouteFSM$StateType.SENDING_TO_NAVKIT.newStateBuilder().setActiveRoute(remoteActiveRoute)
                                    .setPlanningPreferences(NavCloudConnectorService.DEFAULT_PLANNING_PREFERENCES).build());
                            persistLastActiveRoute(remoteActiveRoute);
                        }
                    });
                }
            }
        }, null, 1, null, null);
    }

    private void sendingToNavKit(final ActiveRoute activeRoute, final PlanningPreferences planningPreferences) {
        // Without a NavKit context, the route goes into the shared map, where put replaces any
        // earlier pending ActiveRoute.
        if (navKitContext != null) {
            navKitContext.getNavKitActiveRouteManager().updateRoute(activeRoute.getRouteData(), planningPreferences);
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Active Route Flow: ActiveRoute has not been set to NavKit because the context is null: {}", activeRoute);
            }

            pendingEntitiesForNavKitContext.put(ActiveRoute.class, activeRoute);
        }
    }

    private void sendingToNavCloud(ActiveRoute sourceActiveRoute,
                                   final Route routeInNavKit,
                                   final NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute compareWithPersistedActiveRoute) {
        // When a source route is given, its route data must equal routeInNavKit; otherwise
        // checkArgument throws IllegalArgumentException.
        if (sourceActiveRoute != null) {
            Preconditions.checkArgument(sourceActiveRoute.getRouteData().equals(routeInNavKit));
        }

        // Send the updated route to NavCloud if it is initialised.
        if (connectorService.getNavCloud() == null) {
            LOGGER.debug("Update from NavKit received while NavCloud is null");
        } else {
            // Skip the NavKit value when the event bus already holds the same destination.
            ActiveRoute lastEventBusActiveRoute = eventBus.getStickyEvent(ActiveRoute.class);
            // Without a route from the eventBus field's getStickyEvent, nothing is persisted or
            // sent.
            if (lastEventBusActiveRoute != null) {
                // A NavKit route with the same destination as the bus route counts as already
                // sent, even if its waypoints differ.
                if (equalDestinationCoordinates(routeInNavKit, lastEventBusActiveRoute.getRouteData())) {
                    LOGGER.debug("Active Route Flow: Value from NavKit has been ignored since it is already on EventBus");
                } else {
                    if (sourceActiveRoute == null) {
                        // Derives the source from the bus route with NavKit's route data swapped
                        // in.
                        sourceActiveRoute = lastEventBusActiveRoute.withRouteData(routeInNavKit);
                    }

                    ActiveRoute activeRouteToPersist = sourceActiveRoute;
                    // With CHECK, the persisted route may replace the source; see
                    // getActiveRouteToSendToNavCloud.
                    if (compareWithPersistedActiveRoute.equals(NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute.CHECK)) {
                        activeRouteToPersist = getActiveRouteToSendToNavCloud(sourceActiveRoute);
                    }

                    persistLastActiveRoute(activeRouteToPersist);

                    if (connectorService.isConnectorFeatureEnabled(NCFeature.ACTIVE_ROUTE_SYNC)) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("Updated route from NavKit; sending to NavCloud: {}", activeRouteToPersist);
                        }
                        // Recorded before posting, so receivingFromNavCloud and
                        // handleProposalResults compare later routes against this one.
                        activeRouteHelper.assumeLastUpdate(activeRouteToPersist, true);
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("Active Route Flow: NavKit value sent to the server {}", activeRouteToPersist);
                        }
                        eventBus.postSticky(activeRouteToPersist);
                    } else {
                        LOGGER.debug("Not sending Active Route to NavCloud since Active Route synchronization is disabled, but still persisting it to local storage after correction");
                    }
                }
            } else {
                LOGGER.warn("NavKit route has been ignored because there is no route on the EventBus!");
            }
        }
    }

    /**
     * Returns null when no handler is set, nothing is stored, or the stored JSON fails to parse; a
     * parse failure is logged, not thrown.
     */
    private ActiveRoute getPersistedActiveRoute() {
        String serializedActiveRoute = null;

        if (persistenceHandler != null) {
            serializedActiveRoute = persistenceHandler.getPersistedKeyValue(null, LAST_ACTIVE_ROUTE_KEY);

            if (serializedActiveRoute != null) {
                try {
                    return NavCloudClient.getGson().fromJson(serializedActiveRoute, ActiveRoute.class);
                } catch (Exception e) {
                    LOGGER.info("Reading persisted active route failed.", e);
                }
            }
        }

        return null;
    }

    /**
     * Called on NavCloud routes until the flag is set. A ROOT route changes nothing and leaves the
     * flag false, so the next route comes here again.
     */
    private void handleInitialRouteRaceCondition(final ActiveRoute remoteActiveRoute) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Active Route Flow: handle initial value received from server: {}, current NavKit value: {}", remoteActiveRoute, getRouteInNavKit());
        }

        if (!ActiveRoute.ROOT.equals(remoteActiveRoute)) {
            firstActiveRouteReceivedFromServerOrUser = true;
            ActiveRoute localActiveRoute = getPersistedActiveRoute();

            // If our persisted active route is more recent than the active route from the server, send it to the server.
            if ((localActiveRoute != null) && remoteActiveRoute.getTimeStamp().before(localActiveRoute.getTimeStamp())) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Active Route Flow: local is not null and server is stale: server: {}, local persisted: {}", remoteActiveRoute, localActiveRoute);
                }
                // The local route is both source and route data, which passes the equality check
                // in sendingToNavCloud. IGNORE keeps it from being swapped for the persisted
                // route.
                currentActiveTasks.getAndIncrement();
                executeState(ActiveRouteFSM$StateType.SENDING_TO_NAVCLOUD.newStateBuilder()
                        .setActiveRoute(localActiveRoute)
                        .setRouteData(localActiveRoute.getRouteData())
                        .setCompareWithPersistedActiveRoute(NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute.IGNORE)
                        .build());
            } else if (!remoteActiveRoute.equals(localActiveRoute)) {

                // An initial server route means the server holds none yet, so NavKit's route is
                // sent with CHECK and no source route.
                if (remoteActiveRoute.isInitial()) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Active Route Flow: server is empty: {} local persisted: {}", remoteActiveRoute, localActiveRoute);
                    }
                    currentActiveTasks.getAndIncrement();
                    executeState(ActiveRouteFSM$StateType.SENDING_TO_NAVCLOUD.newStateBuilder()
                            .setRouteData(getRouteInNavKit())
                            .setCompareWithPersistedActiveRoute(NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute.CHECK)
                            .build());
                } else {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Active Route Flow: server is newer: {} local persisted: {}", remoteActiveRoute, localActiveRoute);
                    }
                    currentActiveTasks.getAndIncrement();
                    // Runs RECEIVING_FROM_NAVCLOUD again now that the flag is true, so the remote
                    // route takes the normal unchanged, matching or proposal path.
                    executeState(ActiveRouteFSM$StateType.RECEIVING_FROM_NAVCLOUD.newStateBuilder()
                            .setActiveRoute(remoteActiveRoute)
                            .build());
                }
            }
        }
    }

    /**
     * Compares only the destinations' latitude and longitude in E6 units; both routes must be
     * non-null. Two null destinations count as equal, and a single null as different. For example,
     * longitude 4000000 against 4000001 makes the routes differ.
     */
    static boolean equalDestinationCoordinates(final Route thisRoute, final Route otherRoute) {
        boolean isSame = true;

        final Location thisDestination = thisRoute.getDestination();
        final Location otherDestination = otherRoute.getDestination();

        if ((thisDestination == null) || (otherDestination == null)) {
            isSame = (thisDestination == otherDestination);
        } else {
            if ((thisDestination.getLatitudeE6() != otherDestination.getLatitudeE6())
                    || (thisDestination.getLongitudeE6() != otherDestination.getLongitudeE6())) {
                isSame = false;
            }
        }

        return isSame;
    }

    /**
     * Requires equal destinations and equally sized waypoint lists, then compares waypoint
     * coordinates pairwise in order. Lists [A, B] and [B, A] therefore differ, and any mismatch
     * returns false at once.
     */
    static boolean equalDestinationAndWaypointCoordinates(final Route thisRoute, final Route otherRoute) {
        if (equalDestinationCoordinates(thisRoute, otherRoute)
                && thisRoute.getWaypoints().size() == otherRoute.getWaypoints().size()) {
            Iterator<Location> thisWaypoint = thisRoute.getWaypoints().iterator();
            Iterator<Location> otherWaypoint = otherRoute.getWaypoints().iterator();
            while (thisWaypoint.hasNext() && otherWaypoint.hasNext()) {
                Location thisLocation = thisWaypoint.next();
                Location otherLocation = otherWaypoint.next();
                if (thisLocation.getLatitudeE6() != otherLocation.getLatitudeE6()
                        || thisLocation.getLongitudeE6() != otherLocation.getLongitudeE6()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
