package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary$ItineraryPopulatedCallback;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryImpl;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudRoutePlan;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorState;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorStateListener;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudRoutePlanProposalListener;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudRoutePlanProposalListener.RoutePlanProposalErrorType;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Connects the task kit to the NavCloud connector of the system: login, logout, consent and
 * access tokens go to the system's connector manager, and its state changes reach the state
 * listeners. Without a connector manager in the system the state stays NOT_CONNECTED_TO_SERVER.
 */
public class NavCloudConnectorManagerImpl extends TaskKitManagerBase implements NavCloudConnectorManager,
        SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener,
        SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener {

    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess =
            new TaskKitManagerBase$ManagerDependencyAccess(NavCloudConnectorManager.class,
                    NavCloudConnectorManagerImpl.class);

    private final Set<NavCloudConnectorStateListener> stateListeners = new CopyOnWriteArraySet<NavCloudConnectorStateListener>();

    private final Set<NavCloudRoutePlanProposalListener> proposalListeners =
            new CopyOnWriteArraySet<NavCloudRoutePlanProposalListener>();

    private volatile NavCloudConnectorState state = NavCloudConnectorState.NOT_CONNECTED_TO_SERVER;

    private SystemNavCloudConnectorManager systemManager;

    public NavCloudConnectorManagerImpl(final SigTaskContext taskContext,
            final TaskKitManager$InitializationObserver initializationObserver) {
        super(taskContext, initializationObserver);
    }

    public static void collectDependenciesAndRegister(final TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    @Override
    protected final void onInitialize() {
        final TaskContext$SystemAdaptation adaptation = getContext().getSystemAdaptation();
        if (adaptation instanceof SystemContext) {
            systemManager = ((SystemContext) adaptation).getNavCloudConnectorManager();
        }
        if (systemManager != null) {
            systemManager.registerNavCloudConnectorStateListener(this);
            // this also has the system manager listen for the connector's broadcasts
            systemManager.registerNavCloudRoutePlanProposalListener(this);
            final NavCloudConnectorState current = systemManager.getNavCloudConnectorState();
            if (current != null) {
                state = current;
            }
        }
        completeInitialization();
    }

    @Override
    protected final void onShutdown() {
        if (systemManager != null) {
            systemManager.unregisterNavCloudConnectorStateListener(this);
            systemManager.unregisterNavCloudRoutePlanProposalListener(this);
            systemManager = null;
        }
        completeShutdown();
    }

    @Override
    protected void onNoMap() {
        // The connection does not depend on the map.
    }

    @Override
    protected final void onMapActivated() {
        completeInitialization();
    }

    /**
     * An accepted plan is kept by the route manager as the pending NavCloud plan: the connector
     * hands the accepted route to the engine, and the route manager builds the plan the engine
     * then constructs from it.
     */
    @Override
    public void navCloudRoutePlanProposal(final RoutePlan plan, final boolean accepted) {
        if (accepted && plan != null) {
            getContext().getManager(RouteManager.class).setPendingNavCloudRoutePlan(plan);
        }
        if (systemManager != null) {
            systemManager.navCloudRoutePlanProposal(accepted, plan == null ? null : plan.getCriteria());
        }
    }

    @Override
    public void addNavCloudRoutePlanProposalListener(final NavCloudRoutePlanProposalListener listener) {
        proposalListeners.add(listener);
    }

    @Override
    public void removeNavCloudRoutePlanProposalListener(final NavCloudRoutePlanProposalListener listener) {
        proposalListeners.remove(listener);
    }

    @Override
    public void addNavCloudConnectorStateListener(final NavCloudConnectorStateListener listener) {
        stateListeners.add(listener);
        listener.onNavCloudConnectorState(state);
    }

    @Override
    public void removeNavCloudConnectorStateListener(final NavCloudConnectorStateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void consent(final boolean consent) {
        if (systemManager != null) {
            systemManager.consent(consent);
        }
    }

    @Override
    public void login(final String userName, final String userPwd) {
        if (systemManager != null) {
            systemManager.login(userName, userPwd);
        }
    }

    @Override
    public void logout() {
        if (systemManager != null) {
            systemManager.logout();
        }
    }

    @Override
    public void provideAccessToken(final String token, final String tokenSecret, final String userId) {
        if (systemManager != null) {
            systemManager.provideAccessToken(token, tokenSecret, userId);
        }
    }

    @Override
    public NavCloudConnectorState getNavCloudConnectorState() {
        return state;
    }

    @Override
    public void onSystemNavCloudConnectorState(final NavCloudConnectorState newState) {
        state = newState;
        for (final NavCloudConnectorStateListener listener : stateListeners) {
            listener.onNavCloudConnectorState(newState);
        }
    }

    /** Hands the proposed plan to each proposal listener. */
    private void propose(final SigRoutePlan routePlan) {
        for (final NavCloudRoutePlanProposalListener listener : proposalListeners) {
            listener.onNavCloudRoutePlanProposal(routePlan);
        }
    }

    /**
     * Builds the task kit's route plan of the proposal as the route manager builds its plans: an
     * itinerary populated from the current location with the destination and the waypoints. A
     * proposal without a destination clears it: its plan has no end location. A plan whose
     * locations can't be found is reported as an error. The proposal is answered through
     * navCloudRoutePlanProposal.
     */
    @Override
    public void onSystemNavCloudRoutePlanProposal(final SystemNavCloudRoutePlan plan) {
        final ItineraryImpl itinerary = new ItineraryImpl(getContext());
        final SigRoutePlan routePlan = new SigRoutePlan(getContext(), itinerary);
        if (plan.getDestinationCoordinate() == null) {
            propose(routePlan);
            return;
        }
        itinerary.populateItineraryWithCoordinates((Wgs84Coordinate) null, plan.getDestinationCoordinate(),
                plan.getWaypointList(), new Itinerary$ItineraryPopulatedCallback() {
                    @Override
                    public void onItineraryPopulated(final Itinerary populated) {
                        propose(routePlan);
                    }

                    @Override
                    public void onItineraryPopulatedFailure(final Itinerary failed, final int errorCode) {
                        // 1: the departure (the current location) wasn't found, 2: the destination or
                        // a waypoint isn't on the active map
                        final RoutePlanProposalErrorType type = errorCode == 2
                                ? RoutePlanProposalErrorType.DESTINATION_OUTSIDE_CURRENT_MAP
                                : RoutePlanProposalErrorType.ROUTE_NOT_POSSIBLE;
                        for (final NavCloudRoutePlanProposalListener listener : proposalListeners) {
                            listener.onNavCloudRoutePlanProposalError(routePlan, type);
                        }
                    }
                });
    }

    @Override
    public void onSystemNavCloudConsent(final String result) {
        for (final NavCloudConnectorStateListener listener : stateListeners) {
            listener.onNavCloudConsent(result);
        }
    }
}
