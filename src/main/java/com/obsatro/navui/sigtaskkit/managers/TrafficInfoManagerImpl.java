/*
 * Connects a traffic internals component to public listeners. It relays traffic status and update
 * events, keeps the latest status, and fetches detailed information for a list of route incidents
 * one at a time. Status and update events reach the nested state manager, which stores the status
 * and passes each event on to the registered listeners. A detailed fetch starts in
 * getActiveRouteDetailedTrafficIncidents; each answer reaches the incident-info listener, which
 * merges it with the route incident and calls fetchNextIncident until the list runs out, then
 * hands the collected list to the detailed-info listeners. The fetch state, index and current
 * incident are guarded by the manager's own monitor.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigRouteTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficStatus;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.taskkit.traffic.TrafficStatus;
import com.obsatro.navui.taskkit.traffic.TrafficStatus.DataStatus;
import com.obsatro.navui.taskkit.traffic.TrafficStatus.ProviderStatus;
import com.obsatro.navui.taskkit.traffic.TrafficStatus.ProviderType;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals$TrafficIncidentInfoListener;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals$TrafficStatusListener;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals$TrafficUpdateListener;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident$SigTrafficIncidentBuilder;

public final class TrafficInfoManagerImpl extends TaskKitManagerBase
        implements TrafficInfoManager {

    /**
     * Pairs the public interface with this implementation; the static block below records
     * TrafficInfoInternals as an internal dependency before any instance is built, so the
     * constructor can resolve it through getInternal.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(
            TrafficInfoManager.class,
            TrafficInfoManagerImpl.class
    );

    static {
        dependencyAccess.addInternalDependency(TrafficInfoInternals.class);
    }

    /**
     * Hands the dependencies recorded in dependencyAccess to the given registrar.
     */
    public static void collectDependenciesAndRegister(final TaskDependencies depRegistrar) {
        dependencyAccess.registerDependencies(depRegistrar);
    }

    /**
     * Source of status and update events and of per-incident detail lookups.
     */
    private final TrafficInfoInternals internals;

    /**
     * Listener to events from internals, managing the TrafficStatus state in the process.
     */
    final TrafficStateManager stateManager = new TrafficStateManager(this);

    /** @see TrafficInfoManager#addTrafficStatusListener(TrafficInfoManager.TrafficStatusListener) */
    final Set<TrafficInfoManager$TrafficStatusListener> trafficStatusListeners =
            new CopyOnWriteArraySet<TrafficInfoManager$TrafficStatusListener>();

    /** @see TrafficInfoManager#addTrafficUpdateListener(TrafficInfoManager.TrafficUpdateListener) */
    final Set<TrafficInfoManager$TrafficUpdateListener> trafficUpdateListeners =
            new CopyOnWriteArraySet<TrafficInfoManager$TrafficUpdateListener>();

    /** @see TrafficInfoManager#addTrafficIncidentDetailedInfoListener(TrafficInfoManager.TrafficIncidentDetailedInfoListener) */
    private final Set<TrafficInfoManager$TrafficIncidentDetailedInfoListener>
            detailedInfoListeners = new CopyOnWriteArraySet<TrafficInfoManager$TrafficIncidentDetailedInfoListener>();
    
    /**
     * Route incident whose details are pending; once the answer arrives it is replaced by the
     * merged, detailed copy.
     */
    private SigTrafficIncident currentIncident;
    private int currentIncidentId;
    /**
     * Position in activeRouteIncidents of the pending lookup; set to 0 when a fetch starts and
     * advanced by fetchNextIncident.
     */
    private int incidentIndex;
    /**
     * INIT means no fetch is running and a new one is accepted; FETCHING means a lookup is
     * pending.
     */
    TrafficIncidentDetailState detailState = TrafficIncidentDetailState.INIT;
    /**
     * Holds the caller's list as given, not a copy, and is read again on every step of the fetch.
     */
    private List<SigTrafficIncident> activeRouteIncidents;
    /**
     * Copy-on-write list that is cleared when a fetch starts; detailed-info listeners get this
     * same instance, so its contents change when the next fetch begins.
     */
    final List<TrafficIncident> detailedIncidents;

    /**
     * One listener instance serves every lookup; it locks the manager before touching the fetch
     * state.
     */
    private final TrafficInfoInternals$TrafficIncidentInfoListener incidentInfoListener = new IncidentInfoListener(this);

    public TrafficInfoManagerImpl(final SigTaskContext context,
                                  final TaskKitManager$InitializationObserver observer) {
        super(context, observer);
        internals = dependencyAccess.getInternal(context, TrafficInfoInternals.class);
        // Built here rather than in a field initializer because the field is final and assigned in
        // the constructor.
        detailedIncidents = new CopyOnWriteArrayList<TrafficIncident>();
    }

    @Override
    protected final void onInitialize() {
        // Attaches the state manager for both event kinds, then reports that initialization is
        // complete.
        internals.addTrafficStatusListener(stateManager);
        internals.addTrafficUpdateListener(stateManager);
        completeInitialization();
    }

    @Override
    protected final void onShutdown() {
        // Detaches from internals before clearing status listeners, so no relayed status event
        // runs during the clear.
        internals.removeTrafficStatusListener(stateManager);
        internals.removeTrafficUpdateListener(stateManager);
        trafficStatusListeners.clear();
        completeShutdown();
    }

    @Override
    protected final void onNoMap() {
        //No action.
    }

    @Override
    protected final void onMapActivated() {
        // Only completes initialization again; the internals listeners stay attached from
        // onInitialize.
        completeInitialization();
    }

    @Override
    public final TrafficStatus getTrafficStatus() {
        // Until the first status event this is the initial status with provider and data
        // UNAVAILABLE and no provider types.
        return stateManager.getTrafficStatus();
    }

    @Override
    public final void addTrafficStatusListener(final TrafficInfoManager$TrafficStatusListener listener) {
        // The set is copy-on-write: a duplicate add is ignored, and adding or removing during a
        // notification does not affect the loop already running.
        trafficStatusListeners.add(listener);
    }

    @Override
    public final void removeTrafficStatusListener(final TrafficInfoManager$TrafficStatusListener listener) {
        trafficStatusListeners.remove(listener);
    }
    
    @Override
    public final void addTrafficUpdateListener(final TrafficInfoManager$TrafficUpdateListener listener) {
        trafficUpdateListeners.add(listener);
    }

    @Override
    public final void removeTrafficUpdateListener(final TrafficInfoManager$TrafficUpdateListener listener) {
        trafficUpdateListeners.remove(listener);
    }

    @Override
    public final void addTrafficIncidentDetailedInfoListener(
            final TrafficInfoManager$TrafficIncidentDetailedInfoListener listener) 
    {
        detailedInfoListeners.add(listener);
    }

    @Override
    public final void removeTrafficIncidentDetailedInfoListener(
            final TrafficInfoManager$TrafficIncidentDetailedInfoListener listener) 
    {
        detailedInfoListeners.remove(listener);
    }

    /**
     * Returns true when a fetch is accepted and false while one is already running. Example with
     * three incidents: index 0 is requested and the state becomes FETCHING; each answer moves the
     * index to 1, then 2; when the index reaches 3 the listeners get the list and the state
     * returns to INIT.
     */
    @Override
    public final synchronized boolean getActiveRouteDetailedTrafficIncidents(final List<SigTrafficIncident> incidents) 
    {
        boolean fetchingIncidents = false;
        if (detailState == TrafficIncidentDetailState.INIT) {
            activeRouteIncidents = incidents;
            incidentIndex = 0;

            detailedIncidents.clear();
            
            // With an empty list no lookup is made: listeners are told at once with the freshly
            // cleared list, and the state stays INIT.
            if (!activeRouteIncidents.isEmpty()) {
                currentIncident = activeRouteIncidents.get(incidentIndex);
                currentIncidentId = currentIncident.getId();
                detailState = TrafficIncidentDetailState.FETCHING;
                // Issued while holding the manager's lock; Java monitors are reentrant, so an
                // answer delivered on this same thread can still enter the synchronized block in
                // the listener.
                internals.getTrafficIncidentInformation(currentIncidentId, incidentInfoListener);
            } else {
                for (TrafficInfoManager$TrafficIncidentDetailedInfoListener listener : detailedInfoListeners) {
                    listener.onDetailedTrafficIncidentsInfo(detailedIncidents);
                }
            }
            // Set in both branches, so an empty list still counts as accepted.
            fetchingIncidents = true;
        }
        return fetchingIncidents;
    }

    /*
     * Helper class to store traffic status, and notify owner class of changes on the status.
     */
    static final class TrafficStateManager implements TrafficInfoInternals$TrafficStatusListener,
            TrafficInfoInternals$TrafficUpdateListener {

        final TrafficInfoManagerImpl owner;
        /**
         * Guarded by this object's monitor through the synchronized getter and onTrafficStatus.
         */
        private TrafficStatus status;

        private TrafficStateManager(final TrafficInfoManagerImpl owner) {
            this.owner = owner;
            // Starting value until internals deliver a status.
            this.status = new SigTrafficStatus(ProviderStatus.UNAVAILABLE,
                                               DataStatus.UNAVAILABLE,
                                               EnumSet.noneOf(ProviderType.class));
        }

        public final synchronized TrafficStatus getTrafficStatus() {
            return status;
        }

        @Override
        public final synchronized void onTrafficStatus(TrafficStatus newStatus) {
            status = newStatus;

            // owner.stateManager is this same object, so this reads back the value just stored,
            // re-entering the lock already held.
            newStatus = owner.stateManager.getTrafficStatus();

            // Listeners run while this object's lock is held, so a getTrafficStatus call from a
            // listener on another thread waits until the loop ends.
            for (TrafficInfoManager$TrafficStatusListener listener : owner.trafficStatusListeners) {
                listener.onTrafficStatus(newStatus);
            }
        }
        
        @Override
        public final void onTrafficUpdated() {
            // Not synchronized; it only passes the event on and touches no stored status.
            for (TrafficInfoManager$TrafficUpdateListener listener : owner.trafficUpdateListeners) {
                listener.onTrafficUpdated();
            }
        }
    }
    
    enum TrafficIncidentDetailState {
        INIT, FETCHING
    }

    /**
     * Receives the information of the incident being fetched, adds a detailed copy of the current
     * route incident to detailedIncidents and requests the next one.
     */
    static class IncidentInfoListener implements TrafficInfoInternals$TrafficIncidentInfoListener {

        /**
         * Its synchronized block locks this manager, the same monitor used by the manager's
         * synchronized methods.
         */
        final TrafficInfoManagerImpl owner;

        IncidentInfoListener(final TrafficInfoManagerImpl owner) {
            this.owner = owner;
        }

        @Override
        public void onTrafficIncidentInfo(final TrafficIncident incident) 
        {
            synchronized (owner)
            {
                // An answer that arrives when no fetch is pending is dropped and the state is
                // reset to INIT.
                if (owner.detailState != TrafficIncidentDetailState.FETCHING) 
                {
                    owner.detailState = TrafficIncidentDetailState.INIT;
                }
                
                else if (incident == null) 
                {
                    // A null answer adds nothing for this incident; the fetch simply moves to the
                    // next one.
                    owner.fetchNextIncident();
                }
                
                else 
                {
                    if(Log.verboseEnabled) {new StringBuilder("onTrafficIncidentBasicInfo incident=").append(incident.toString());}
                    
                    if(incident.getDetailedInformation() != null && Log.verboseEnabled) {new StringBuilder("Description").append(incident.getDetailedInformation().getDescription()).append("Reason ").append(incident.getDetailedInformation().getReason()).append("From ").append(incident.getDetailedInformation().getDescriptionFrom()).append("To ").append(incident.getDetailedInformation().getDescriptionTo());}
                            
                    if(Log.verboseEnabled) {new StringBuilder("onTrafficIncidentBasicInfo mTrafficIncident=").append(owner.currentIncident.toString());
}
                    
                    if(owner.currentIncident.getDetailedInformation() != null && Log.verboseEnabled) {new StringBuilder("Description").append(owner.currentIncident.getDetailedInformation().getDescription()).append("Reason ").append(owner.currentIncident.getDetailedInformation().getReason()).append("From ").append(owner.currentIncident.getDetailedInformation().getDescriptionFrom()).append("To ").append(owner.currentIncident.getDetailedInformation().getDescriptionTo());}
                    
                    final SigTrafficIncident$SigTrafficIncidentBuilder incidentBuilder = new SigTrafficIncident$SigTrafficIncidentBuilder();
                    // Every merged incident is marked as a route incident.
                    incidentBuilder.setRouteIncident(true);

                    // The list passed to getActiveRouteDetailedTrafficIncidents must hold
                    // SigRouteTrafficIncident instances; otherwise this cast throws
                    // ClassCastException.
                    final SigRouteTrafficIncident routeIncident = (SigRouteTrafficIncident) owner.currentIncident;
                    
                    // Route-specific fields come from the stored route incident; the route offset
                    // is reduced to its total offset.
                    incidentBuilder
                    .setId(routeIncident.getId())
                    .setDelay(routeIncident.getDelay())
                    .setStart(routeIncident.startLocation())
                    .setEnd(routeIncident.endLocation())
                    .setCategory(routeIncident.getCategory())
                    .setRouteHandle(routeIncident.getRouteHandle())
                    .setRouteOffset(routeIncident.getRouteOffset().getTotalOffset())
                    .setTravelTime(routeIncident.getTravelTime())
                    .setHorizon(routeIncident.getHorizon());
                   
                    // Detail, length and road name come from the fetched answer, since the route
                    // incident itself may not carry them.
                    incidentBuilder.setDetailedInformation(incident.getDetailedInformation());
                    incidentBuilder.setLength(incident.getLength());
                    incidentBuilder.setRoadName(incident.getRoadName());

                    owner.currentIncident = incidentBuilder.build();

                    if(Log.verboseEnabled) new StringBuilder("detailed mTrafficIncident=").append(owner.currentIncident.toString());
                    if(owner.currentIncident.getDetailedInformation()!= null && Log.verboseEnabled) new StringBuilder("Detail: Description=").append(owner.currentIncident.getDetailedInformation().getDescription()).append(" Reason=").append(owner.currentIncident.getDetailedInformation().getReason()).append(" From=").append(owner.currentIncident.getDetailedInformation().getDescriptionFrom()).append(" To=").append(owner.currentIncident.getDetailedInformation().getDescriptionTo());

                    // Stored before the next lookup, so the list follows the order of the route
                    // incidents, minus those whose answer was null.
                    owner.detailedIncidents.add(owner.currentIncident);

                    // Get next incident information.
                    owner.fetchNextIncident();
                }
            }
        }
    }

    /**
     * Advances to the next route incident and requests it, or, past the end, reports the collected
     * list. Example: with a size of 2 and the index moving from 1 to 2, the check 2 > 2 fails, so
     * listeners are notified.
     */
    final synchronized void fetchNextIncident() 
    {
        incidentIndex++;
        if(activeRouteIncidents.size() > incidentIndex) {
            currentIncident = activeRouteIncidents.get(incidentIndex);
            currentIncidentId =  currentIncident.getId();
            detailState = TrafficIncidentDetailState.FETCHING;
            internals.getTrafficIncidentInformation(currentIncidentId, incidentInfoListener);
        } else {
            for (TrafficInfoManager$TrafficIncidentDetailedInfoListener listener : detailedInfoListeners) {
                listener.onDetailedTrafficIncidentsInfo(detailedIncidents);
            }
            // Reset only after the listeners run, so a new fetch requested from inside a listener
            // still sees FETCHING and returns false.
            detailState = TrafficIncidentDetailState.INIT;
        }
    }

}
