/*
 * Coordinates guidance data for all known routes. It keeps one RouteMonitor per route handle in
 * routeMonitors and tracks which route is active. Route lifecycle callbacks (onRoute,
 * onRouteActivated, onRouteInvalidated, onRouteArrival) create, activate and remove monitors, and
 * they hand the active route to the RouteProgressManager, which tracks offsets and ETAs. This
 * class implements the listener interfaces it passes into each RouteMonitor, so instruction,
 * traffic and safety events come back here. Most of them are forwarded only when they concern
 * activeRoute. The query methods read activeRoute once into a local, look up its monitor, and fall
 * back to null, -1 or an empty list when either is missing.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals;
import com.obsatro.navui.sigtaskkit.managers.currentposition.HighwayExitInformationSource;
import com.obsatro.navui.sigtaskkit.managers.guidance.InstructionMonitor$NextInstructionListener;
import com.obsatro.navui.sigtaskkit.managers.guidance.InstructionMonitor$SupplementalGuidanceListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.safety.LocationWarningSource;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigRouteTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener$MessageType;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SupplementalInstructionListener;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

/**
 * Service for managing guidance related data in the map.
 *
 */
public final class GuidanceManagerImpl extends
        TaskKitManagerBase implements
        GuidanceManager,
        GuidanceManager$ActiveRouteSafetyLocationListener,
        GuidanceManager$HighwayExitInformationListener,
        GuidanceManager$RouteTrafficListener,
        InstructionMonitor$NextInstructionListener,
        InstructionMonitor$SupplementalGuidanceListener,
        RouteElementsTask.LocationWarningListener,
        RouteGuidanceTask$InstructionTriggerListener {
    /**
     * Dependency access.
     */
    static final TaskKitManagerBase$ManagerDependencyAccess dependencies = new TaskKitManagerBase$ManagerDependencyAccess(
            GuidanceManager.class, GuidanceManagerImpl.class);

    /**
     * Source providing the location warning information.
     */
    private final LocationWarningSource locationWarningSource;

    /**
     * The route info.
     */
    private final RouteInfo routeInfo;


    /**
     * Manager for managing all route related progress dependencies.
     */
    private final GuidanceManagerImpl$RouteProgressManager routeProgressManager;

    /**
     * Settings manager used to get the disableTimeZonesForETA flag from settings.
     */
    SettingsManager settingsManager;

    /**
     * The active route.
     */
    private volatile SigRoute activeRoute = null;

    /**
     * The route monitors for all the routes. The map key is the route handle.
     */
    final Map<Long, GuidanceManagerImpl$RouteMonitor> routeMonitors =
            new ConcurrentHashMap<Long, GuidanceManagerImpl$RouteMonitor>();

    /**
     * Listeners for the next instruction.
     */
    private final Set<RouteGuidanceTask$NextInstructionListener> nextInstructionListeners =
        new CopyOnWriteArraySet<RouteGuidanceTask$NextInstructionListener>();

    /**
     * Listeners for instruction trigger.
     */
    private final Set<RouteGuidanceTask$InstructionTriggerListener> instructionTriggerListeners =
        new CopyOnWriteArraySet<RouteGuidanceTask$InstructionTriggerListener>();

    /**
     * Set that holds registered traffic listeners.
     */
    private final Set<GuidanceManager$ActiveRouteTrafficListener> activeRouteTrafficListeners =
        new CopyOnWriteArraySet<GuidanceManager$ActiveRouteTrafficListener>();

    /**
     * Set that holds registered traffic listeners for alternative and association routes.
     */
    private final Set<GuidanceManager$RouteTrafficListener> routeTrafficListeners =
        new CopyOnWriteArraySet<GuidanceManager$RouteTrafficListener>();

    /**
     * Set of listeners that are notified of changes in safety location.
     */
    private final Set<GuidanceManager$ActiveRouteSafetyLocationListener> activeRouteSafetyListeners =
        new CopyOnWriteArraySet<GuidanceManager$ActiveRouteSafetyLocationListener>();

    /**
     * Set of listeners that are notified about location warnings.
     */
    private final Set<RouteElementsTask.LocationWarningListener> locationWarningListeners =
        new CopyOnWriteArraySet<RouteElementsTask.LocationWarningListener>();

    /**
     * Listeners for the supplemental guidance instructions.
     */
    private final Set<RouteGuidanceTask$SupplementalInstructionListener> supplementalGuidanceListeners =
            new CopyOnWriteArraySet<RouteGuidanceTask$SupplementalInstructionListener>();

    /**
     * Set of listeners that are notified of changes in HighwayExitInfo.
     */
    private final Set<GuidanceManager$HighwayExitInformationListener> highwayExitListeners =
        new CopyOnWriteArraySet<GuidanceManager$HighwayExitInformationListener>();

    /**
     * Source for highway exit information.
     */
    private final HighwayExitInformationSource highwayExitSource;

    /**
     * Object used for locking.
     */
    private final Object monitorLock = new Object();

    static {
        // The static block runs before any instance exists. The constructor, onInitialize and the
        // TrafficManager all resolve these internals and managers through the shared dependencies
        // object, so each one they look up must be registered here.
        dependencies.addInternalDependency(DrivingContextInfoInternals.class);
        dependencies.addInternalDependency(RouteInfo.class);
        dependencies.addInternalDependency(RouteInternals.class);
        dependencies.addInternalDependency(MapSelectionInternals.class);
        dependencies.addManagerDependency(LocationInfoManager.class);
        dependencies.addManagerDependency(CurrentPositionManager.class);
        dependencies.addManagerDependency(RouteManager.class);
        dependencies.addManagerDependency(SettingsManager.class);
    }

    /**
     * Construct the {@link GuidanceManager} with the given context and initialization observer.
     * @param context context to create the {@link GuidanceManager} instance with.
     * @param initializationObserver observer for notifications on completion or failure of the initialization.
     */
    public GuidanceManagerImpl(final SigTaskContext context,
                               final TaskKitManager$InitializationObserver initializationObserver) {
        // Both RouteInfo lookups resolve through the same registry. The progress manager receives
        // its own RouteInfo reference for requesting ETA information.
        super(context, initializationObserver);
        routeInfo = dependencies.getInternal(context, RouteInfo.class);
        locationWarningSource = new LocationWarningSource(context,
        										dependencies.getManager(context, CurrentPositionManager.class),
        										dependencies.getManager(context, RouteManager.class),
        										dependencies.getInternal(context, DrivingContextInfoInternals.class));
        // The progress manager is given this object so it can reach routeMonitors, settingsManager
        // and the context. computeETA reads owner.settingsManager, which is only assigned in
        // onInitialize.
        routeProgressManager = new GuidanceManagerImpl$RouteProgressManager(this,
        										dependencies.getInternal(context, RouteInternals.class),
        										dependencies.getManager(context, CurrentPositionManager.class),
        										dependencies.getInternal(context, RouteInfo.class));
        highwayExitSource = new HighwayExitInformationSource(context);

    }

    /**
     * used to collect all task dependencies.
     * @param dependencies all task dependencies to be collected.
     */
    public static void collectDependenciesAndRegister(final TaskDependencies dependencies) {
        // Hands the internal and manager dependencies registered in the static block to the
        // collector passed in.
        GuidanceManagerImpl.dependencies.registerDependencies(dependencies);
    }

    @Override
    protected final void onInitialize() {
        // The location warning and highway exit sources are wired to this object here, so their
        // events reach the listener sets. settingsManager is assigned here rather than in the
        // constructor.
        completeInitialization();
        locationWarningSource.setListener(this);
        locationWarningSource.start();
        highwayExitSource.addListener(this);
        settingsManager = dependencies.getManager(getContext(), SettingsManager.class);
        // Instruction triggers are switched on here and again in onMapActivated, and switched off
        // in both onShutdown and onNoMap.
        routeInfo.activateInstructionTriggers();
    }

    @Override
    protected final void onShutdown() {
        // shutdown also empties the progress and arrival listener sets. onNoMap only calls clear,
        // so those listeners survive a map loss.
        routeProgressManager.shutdown();
        locationWarningSource.stop();
        // the HighwayExitInformationListeners are removed from the source when a route is removed
        highwayExitSource.removeListener(this);
        highwayExitSource.stop();
        activeRoute = null;
        routeInfo.deactivateInstructionTriggers();
        // Each monitor is cleared before the map is emptied, which cancels traffic refresh tasks
        // and closes traffic and safety queries. A monitor removed without clear would keep its
        // queries open.
        for (final GuidanceManagerImpl$RouteMonitor routeMonitor : routeMonitors.values()) {
            routeMonitor.clear();
        }
        routeMonitors.clear();
        // Signalled last, after all sources are stopped and all monitors are cleared.
        completeShutdown();
    }

    @Override
    protected final void onNoMap() {
        // Resets progress state and drops every monitor, but keeps all listener sets. After
        // onMapActivated, later onRoute calls rebuild the monitors.
        routeProgressManager.clear();
        activeRoute = null;
        routeInfo.deactivateInstructionTriggers();
        // the HighwayExitInformationListeners are removed from the source when a route is removed
        for (final GuidanceManagerImpl$RouteMonitor routeMonitor : routeMonitors.values()) {
            routeMonitor.clear();
        }
        routeMonitors.clear();
    }

    @Override
    protected final void onMapActivated() {
        // Re-enables the triggers that onNoMap disabled before completing initialization again.
        routeInfo.activateInstructionTriggers();
        completeInitialization();
    }

    @Override
    public final void onRoute(final SigRoute route) {
        if (Log.ENTRY) {
            new StringBuilder().append("onRoute: ").append(route).append(" [")
                    .append(Thread.currentThread().getId()).append("]");
        }

        // A null route fails fast with IllegalStateException, before any map access.
        if (route == null) {
            throw new IllegalStateException("proposal: null route...");
        }

        final long routeHandle = route.getRouteHandle();
        // Holding monitorLock makes the containsKey check and the put atomic, so concurrent
        // reports of the same handle create only one monitor. Creating a monitor also starts its
        // instruction monitor.
        synchronized (monitorLock) {
            if (!routeMonitors.containsKey(routeHandle)) {
                // This object is passed five times, as the next instruction, instruction trigger,
                // supplemental guidance, route traffic and safety location listener.
                final GuidanceManagerImpl$RouteMonitor routeMonitor =
                        new GuidanceManagerImpl$RouteMonitor(route, getContext(), this, this, this, this, this);
                routeMonitors.put(routeHandle, routeMonitor);
            } else {
                // A handle that is already known returns here, so the forced-route reset below
                // runs only on a route's first report.
                return;
            }
        }
        // onNextInstruction and onGuidanceInstruction forward only when the route equals
        // activeRoute. Passing activeRoute therefore makes listeners receive a null instruction
        // with distance -1 and a null supplemental instruction.
        if (route.isForced() && activeRoute != null) {
            // if a new generated route comes in with a forced state (meaning the route
            // will be activated), and there's an active route, reset the existing
            // instructions.
            onNextInstruction(activeRoute, null, -1);
            onGuidanceInstruction(activeRoute, null);
        }
    }

    @Override
    public final void onRouteActivated(final SigRoute route) {
        if (route == null) {
            throw new IllegalStateException("activate: null route...");
        }

        // Activating the route that is already active does nothing, so its monitor and progress
        // state are kept.
        if (!route.equals(activeRoute)) {
            if (route.isABRoute()) {
                // Reset the next instruction for a newly activated AB route.
                onNextInstruction(route, null, -1);
            }

            if (Log.ENTRY) {
                new StringBuilder().append("onRouteActivated: ").append(route).append(" [")
                        .append(Thread.currentThread().getId()).append("]");
            }

            final long newRouteHandle = route.getRouteHandle();

            // remove old activeRoute from routeMonitors map
            final SigRoute oldRoute = activeRoute;
            // The old route's monitor is removed and cleared, its plan stops receiving highway
            // exit updates, and the progress manager is reset to -1 values with its route progress
            // and time listeners unregistered. If no monitor exists, progress state is left
            // untouched.
            if (oldRoute != null) {
                final GuidanceManagerImpl$RouteMonitor oldRouteMonitor =
                        routeMonitors.remove(oldRoute.getRouteHandle());
                if (oldRouteMonitor != null) {
                    // the plan with the old route is not used anymore so the listeners can be
                    // removed
                    removeHighwayExitInformationListener(oldRouteMonitor.getRoute().getPlan());
                    oldRouteMonitor.clear();
                    routeProgressManager.clear();
                } // else no monitor exists for the route
            }

            // Only non-AB routes activate the instruction monitor and the route progress manager.
            final boolean shouldActivateMonitors = !route.isABRoute();

            // add new active route to routeMonitors map and start instruction monitor
            activeRoute = route;
            // activeRoute is already set at this point. If onRoute creates the monitor for a
            // forced route, its reset therefore sends null instructions for this newly activated
            // route.
            GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(newRouteHandle);
            if (routeMonitor == null) {
                // the route was not reported before, so create its monitor now
                onRoute(route);
                // The map is read again rather than relying on onRoute, because onRoute returns
                // nothing and may return early when the handle was inserted concurrently.
                routeMonitor = routeMonitors.get(newRouteHandle);
            }
            // listen for HighwayExitInformation changes of the plan of the route
            addHighwayExitInformationListener(route.getPlan());
            // The route's plan is registered as a highway exit listener just above, and the source
            // starts reporting to this object.
            highwayExitSource.start(this);
            // update active for all monitors
            routeMonitor.setActive(shouldActivateMonitors);

            // Update route information for all active route progress dependencies.
            if (shouldActivateMonitors) {
                // AB routes skip this step, so remaining time, distance and ETA stay at whatever
                // the last clear left. For other routes, setActive pushes the route's known ETA
                // information at once and registers for progress and time updates.
                routeProgressManager.setActive(activeRoute);
            }
        } // else ignore route activation for currently active route
    }

    @Override
    public final void onRouteInvalidated(final SigRoute route) {
        if (Log.ENTRY) {
            new StringBuilder().append("onRouteInvalidated: ").append(route).append(" [")
                    .append(Thread.currentThread().getId()).append("]");
        }
        final long routeHandle = route.getRouteHandle();
        // Removing the monitor first means later onProgress calls for this handle find no monitor
        // and are ignored.
        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.remove(routeHandle);
        if (routeMonitor != null) {
            // the plan with the old route is not used anymore so the listeners can be removed
            removeHighwayExitInformationListener(route.getPlan());
            routeMonitor.clear();
            // Identity comparison with the monitor's own route. Only the active route resets
            // progress and stops the highway exit source. An invalidated alternative is just
            // dropped, and its ETA listener is removed on the progress manager's next refresh
            // because the route is no longer valid.
            if (activeRoute == routeMonitor.getRoute()) {
                routeProgressManager.clear();
                activeRoute = null;
                // Stop getting notification when the active route is invalidated
                highwayExitSource.stop();
            }
        }
    }

    @Override
    public final void onRouteArrival(final SigRoute route) {
        if (Log.ENTRY) {
            new StringBuilder().append("onRouteArrival: ").append(route).append(" [")
                    .append(Thread.currentThread().getId()).append("]");
        }
        // Cleared first, so instruction events that arrive from here on no longer match
        // activeRoute and are not forwarded.
        activeRoute = null;
        final long routeHandle = route.getRouteHandle();
        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.remove(routeHandle);
        // the plan with the arrived route is not used anymore so the listeners can be removed
        removeHighwayExitInformationListener(route.getPlan());
        // The monitor may already be gone if the route was invalidated earlier; its plan's highway
        // exit listener is removed in either case.
        if (routeMonitor != null) {
            routeMonitor.clear();
        }
        // Stop providing supplemental instructions when the route has arrived.
        for (final RouteGuidanceTask$SupplementalInstructionListener supplementalInstructionListener :
                supplementalGuidanceListeners) {
            // Sent directly to the listeners, not through onGuidanceInstruction, because that
            // method would drop the event now that activeRoute is null.
            supplementalInstructionListener.onSupplementalGuidanceInstruction(null);
        }

        // reset the current instruction when the route has arrived
        for (final RouteGuidanceTask$NextInstructionListener nextInstructionListener: nextInstructionListeners) {
            // Also sent directly, for the same reason. Each listener receives a null instruction
            // with distance -1.
            nextInstructionListener.onNextInstruction(null, -1);
        }

        // notify the listeners before we actually clear the route progress manager
        for (final RouteGuidanceTask$RouteArrivalListener arrivalListener: routeProgressManager.arrivalListeners) {
            // Arrival listeners can still read the final remaining time, distance and ETA here,
            // because routeProgressManager.clear resets them to -1 only afterwards.
            arrivalListener.onRouteArrival(route);
        }

        routeProgressManager.clear();
    }

    @Override
    public final void onNextInstruction(final SigRoute route, final Instruction instruction, final int distanceTo) {
        if (!nextInstructionListeners.isEmpty()) {
            // Events for any route other than the active one are dropped. instruction may be null,
            // which listeners treat as a reset.
            if (route.equals(activeRoute)) {
                if(Log.TRACE && !nextInstructionListeners.isEmpty()) {
                    // The cast assumes that every non-null instruction sent here is a
                    // SigInstruction.
                    final SigInstruction sigInstruction = (SigInstruction) instruction;
                    if (sigInstruction != null) {
                        new StringBuilder().append("onNextInstruction(rh=")
                                .append(route.getRouteHandle())
                                .append(",instId=").append(sigInstruction.getInstructionId())
                                .append(",distTo=").append(distanceTo).append(")");
                    }
                }
                for (final RouteGuidanceTask$NextInstructionListener instructionListener : nextInstructionListeners) {
                    instructionListener.onNextInstruction(instruction, distanceTo);
                }
            }
        }
    }

    @Override
    public final void onDistanceToNextInstruction(final SigRoute route, final Instruction instruction, final int distanceTo) {
        if (!nextInstructionListeners.isEmpty()) {
            if (route.equals(activeRoute)) {
                for (final RouteGuidanceTask$NextInstructionListener instructionListener : nextInstructionListeners) {
                    // Unlike onNextInstruction, this calls getInstructionId, so the instruction
                    // must be non-null.
                    instructionListener.onDistanceToNextInstruction(instruction.getInstructionId(), distanceTo);
                }
            }
        }
    }

    @Override
    public final void addNextInstructionListener(
            final RouteGuidanceTask$NextInstructionListener instructionListener) {
        // The listener is added before the current state is replayed, so no update is lost between
        // the two steps. It may, however, receive the same instruction twice.
        nextInstructionListeners.add(instructionListener);

        final SigRoute activeRouteLocal = activeRoute;
        if (activeRouteLocal != null) {
            final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(activeRouteLocal.getRouteHandle());
            if (routeMonitor != null) {
                final SigInstruction currentInstruction =
                        (SigInstruction) routeMonitor.getNextInstruction();
                // Without a current instruction, the listener gets null with distance -1, the same
                // reset signal used on arrival. Without an active route or monitor, nothing is
                // sent.
                if (currentInstruction != null) {
                    final int distance = routeMonitor.getNextInstructionDistance();
                    if(Log.TRACE) {
                        new StringBuilder().append("onNextInstruction(")
                                .append(currentInstruction.getInstructionId())
                                .append(",")
                                .append(distance)
                                .append(")");
                    }
                    instructionListener.onNextInstruction(currentInstruction, distance);
                } else {
                    instructionListener.onNextInstruction(null, -1);
                }
            }
        }
    }

    @Override
    public final void removeNextInstructionListener(
            final RouteGuidanceTask$NextInstructionListener instructionListener) {
        nextInstructionListeners.remove(instructionListener);
    }

	@SuppressWarnings("checkstyle:nowhitespaceafter")
    @Override
    public final void onGuidanceInstruction(final SigRoute route, final Instruction instruction) {
        // A null instruction is forwarded as is, which is how the supplemental instruction is
        // cleared.
        if(route.equals(activeRoute)) {
            if (!supplementalGuidanceListeners.isEmpty()) {
                for (final RouteGuidanceTask$SupplementalInstructionListener instructionListener : supplementalGuidanceListeners) {
                	instructionListener.onSupplementalGuidanceInstruction(instruction);
                }
            }

        }
    }

    @Override
    public final void addSupplementalGuidanceListener(final RouteGuidanceTask$SupplementalInstructionListener instructionListener) {
        supplementalGuidanceListeners.add(instructionListener);

        final SigRoute activeRouteLocal = activeRoute;
        if (activeRouteLocal != null) {
            final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(activeRouteLocal.getRouteHandle());
            if (routeMonitor != null) {
                // The replayed guidance instruction may be null, and it is still delivered to the
                // new listener.
                final Instruction guidanceInstruction = routeMonitor.getGuidanceInstruction();
                instructionListener.onSupplementalGuidanceInstruction(guidanceInstruction);
            }
        }
    }

    @Override
    public final void removeSupplementalGuidanceListener(final RouteGuidanceTask$SupplementalInstructionListener instructionListener) {
        supplementalGuidanceListeners.remove(instructionListener);
    }

    @Override
    public final void onInstructionTrigger(final Instruction instruction, final int sequenceNumber, final int distance,
            final RouteGuidanceTask$InstructionTriggerListener$MessageType type) {
        // Trigger events are forwarded without checking activeRoute.
        for (final RouteGuidanceTask$InstructionTriggerListener listener: instructionTriggerListeners) {
            listener.onInstructionTrigger(instruction, sequenceNumber, distance, type);
        }
    }

    @Override
    public final void addInstructionTriggerListener(final RouteGuidanceTask$InstructionTriggerListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Null listener in GuidanceManagerImpl.addInstructionTriggerListener");
        }
        instructionTriggerListeners.add(listener);
    }

    @Override
    public final void removeInstructionTriggerListener(final RouteGuidanceTask$InstructionTriggerListener listener) {
        instructionTriggerListeners.remove(listener);
    }

    @Override
    public final void addRouteProgressListener(final RouteGuidanceTask$RouteProgressListener listener) {
        routeProgressManager.addRouteProgressListener(listener);
    }

    @Override
    public final void removeRouteProgressListener(final RouteGuidanceTask$RouteProgressListener listener) {
        routeProgressManager.removeRouteProgressListener(listener);
    }

    @Override
    public final int getActiveRouteTimeRemaining() {
        // These getters read the progress manager's volatile fields directly. Each returns -1
        // before any active-route progress and after clear.
        return routeProgressManager.activeRouteTimeRemaining;
    }

    @Override
    public final int getActiveRouteDistanceRemaining() {
        return routeProgressManager.activeRouteDistanceRemaining;
    }

    @Override
    public final RouteGuidanceTask$RouteProgressListener$ETA getDestinationETA() {
        return routeProgressManager.destinationETA;
    }

    @Override
    public final RouteGuidanceTask$RouteProgressListener$ETA getDestinationETA(final Route route) {
        // This lock is the same monitor that getDestinationETA acquires, so entering it twice on
        // one thread is allowed. A route without an alternative ETA listener, including the active
        // route, yields SigETA(-1, -1, false).
        synchronized(routeProgressManager.alternativeETAListeners) {
            return routeProgressManager.getDestinationETA(route);
        }
    }

    @Override
    public final List<RouteGuidanceTask$RouteProgressListener$ETA> getWayPointETAs() {
        // Returns the progress manager's own copy-on-write list, not a snapshot. Updates replace
        // it with clear followed by addAll, so a reader can briefly see it empty.
        return routeProgressManager.wayPointETAs;
    }

    @Override
    public final int getActiveRouteRouteOffset() {
        // -1 until the first active-route progress update, and again after clear.
        return routeProgressManager.routeOffset;
    }

    @Override
    public final int getActiveRouteDistanceTraveled() {
        return routeProgressManager.distanceTraveled;
    }

    @Override
    public final Instruction getNextInstruction() {
        // This getter and the three that follow return their default (null, null, -1, null) when
        // there is no active route or its monitor is already gone.
        Instruction instruction = null;
        final SigRoute activeRouteLocal = activeRoute;
        if (activeRouteLocal != null) {
            final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(activeRouteLocal.getRouteHandle());
            if (routeMonitor != null) {
                instruction = routeMonitor.getNextInstruction();
            }
        }
        return instruction;
    }

    @Override
    public final Instruction getCurrentInstruction() {
        Instruction instruction = null;
        final SigRoute activeRouteLocal = activeRoute;
        if (activeRouteLocal != null) {
            final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(activeRouteLocal.getRouteHandle());
            if (routeMonitor != null) {
                instruction = routeMonitor.getCurrentInstruction();
            }
        }
        return instruction;
    }

    @Override
    public final int getNextInstructionDistance() {
        int distance = -1;
        final SigRoute activeRouteLocal = activeRoute;
        if (activeRouteLocal != null) {
            final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(activeRouteLocal.getRouteHandle());
            if (routeMonitor != null) {
                distance = routeMonitor.getNextInstructionDistance();
            }
        }
        return distance;
    }

    @Override
    public final Instruction getGuidanceInstruction() {
        Instruction instruction = null;
        final SigRoute activeRouteLocal = activeRoute;
        if (activeRouteLocal != null) {
            final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(activeRouteLocal.getRouteHandle());
            if (routeMonitor != null) {
                instruction = routeMonitor.getGuidanceInstruction();
            }
        }
        return instruction;
    }

    @Override
    public final void addRouteArrivalListener(final RouteGuidanceTask$RouteArrivalListener arrivalListener) {
        routeProgressManager.addRouteArrivalListener(arrivalListener);
    }

    @Override
    public final void removeRouteArrivalListener(final RouteGuidanceTask$RouteArrivalListener arrivalListener) {
        routeProgressManager.removeRouteArrivalListener(arrivalListener);
    }

    @Override
    public final List<SigTrafficIncident> getActiveRouteTrafficIncidents() {

        // activeRoute is volatile and can be nulled by arrival or invalidation, so it is read once
        // into a local.
        final SigRoute activeRouteLocal = activeRoute;

        if (activeRouteLocal == null) {
            return Collections.emptyList();
        }

        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(activeRouteLocal.getRouteHandle());
        return routeMonitor == null ? Collections.<SigTrafficIncident>emptyList() : routeMonitor.getTrafficIncidents();
    }

    @Override
    public final List<SigTrafficIncident> getRouteTrafficIncidents(final SigRoute route) {
        if (route == null) {
            return Collections.emptyList();
        }

        // A route without a monitor, such as one already invalidated or arrived, yields an empty
        // list rather than null.
        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(route.getRouteHandle());
        return routeMonitor == null ? Collections.<SigTrafficIncident>emptyList() : routeMonitor.getTrafficIncidents();
    }

    @Override
    public final void onRouteTrafficUpdated(final SigRoute route, final int offset) {
        // rebuild the traffic segments of the route from its current incidents
        clearTrafficRouteSegments(route);
        // Every incident must be a SigRouteTrafficIncident whose segment is a
        // SigAvoidableRouteSegment, or the casts below fail.
        final List<SigTrafficIncident> incidents = getRouteTrafficIncidents(route);
        for (final SigTrafficIncident incident : incidents) {
            final SigAvoidableRouteSegment segment =
                    (SigAvoidableRouteSegment) ((SigRouteTrafficIncident) incident).getRouteSegment();
            addTrafficRouteSegment(route, segment);
        }

        // Notify the active route listeners before the route listeners.
        if (route.isABRoute() || route.isActive() || route.getState() == Route.State.ACTIVATING) {
            // Active-route listeners receive only the offset, and only for AB, active or
            // activating routes. The general route listeners below receive every route's updates
            // after that.
            onActiveRouteTrafficUpdated(offset);
        }

        for (final GuidanceManager$RouteTrafficListener listener : routeTrafficListeners) {
            listener.onRouteTrafficUpdated(route, offset);
        }
    }

    public final void onActiveRouteTrafficUpdated(final int offset) {
        for (final GuidanceManager$ActiveRouteTrafficListener listener : activeRouteTrafficListeners) {
            listener.onActiveRouteTrafficUpdated(offset);
        }
    }

    @Override
    public final void addActiveRouteTrafficListener(final GuidanceManager$ActiveRouteTrafficListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Null listener in GuidanceManagerImpl.addTrafficListener");
        }
        // Notify the listener about the current state when there is an active route
        if (activeRoute != null) {
            // The new listener is first told the current offset, with -1 mapped to 0, and only
            // then added. The initial call happens only when a route is active.
            listener.onActiveRouteTrafficUpdated((routeProgressManager.getCurrentRouteOffset() !=
                    -1) ? routeProgressManager.getCurrentRouteOffset() : 0);
        }
        activeRouteTrafficListeners.add(listener);
    }

    @Override
    public final void removeActiveRouteTrafficListener(final GuidanceManager$ActiveRouteTrafficListener listener) {
        activeRouteTrafficListeners.remove(listener);
    }

    @Override
    public final void addRouteTrafficListener(final GuidanceManager$RouteTrafficListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Null listener in GuidanceManagerImpl.addRouteTrafficListener");
        }
        // Route traffic listeners get no replay of current state; they only hear about later
        // updates.
        routeTrafficListeners.add(listener);
    }

    @Override
    public final void removeRouteTrafficListener(final GuidanceManager$RouteTrafficListener listener) {
        routeTrafficListeners.remove(listener);
    }

    @Override
    public final List<SigSafetyLocation> getActiveRouteSafetyLocations() {

        final SigRoute activeRouteLocal = activeRoute;

        if (activeRouteLocal == null) {
            return Collections.emptyList();
        }

        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(activeRouteLocal.getRouteHandle());
        // Safety locations are the manager's unmodifiable copy from its last update, or an empty
        // list if none was received or no active monitor exists.
        return routeMonitor == null ? Collections.<SigSafetyLocation>emptyList() : routeMonitor.getSafetyLocations();
    }

    @Override
    public final void addActiveRouteSafetyLocationListener(
            final GuidanceManager$ActiveRouteSafetyLocationListener safetyListener) {
        activeRouteSafetyListeners.add(safetyListener);
    }

    @Override
    public final void removeActiveRouteSafetyLocationListener(
            final GuidanceManager$ActiveRouteSafetyLocationListener safetyListener) {
        activeRouteSafetyListeners.remove(safetyListener);
    }

    @Override
    public final void onActiveRouteSafetyLocationsUpdated(final int offset) {
        for (final GuidanceManager$ActiveRouteSafetyLocationListener listener : activeRouteSafetyListeners) {
            // Forwarded without a route check. The safety manager already reports only while its
            // own state is ACTIVE.
            listener.onActiveRouteSafetyLocationsUpdated(offset);
        }
    }

    @Override
    public final void onLocationWarningEnd(final RouteElementsTask.LocationElementWarning info) {
        for (final RouteElementsTask.LocationWarningListener listener: locationWarningListeners) {
            // Location warnings are forwarded to every listener regardless of the active route.
            listener.onLocationWarningEnd(info);
        }
    }

    @Override
    public final void onLocationWarningStart(final RouteElementsTask.LocationElementWarning info) {
        for (final RouteElementsTask.LocationWarningListener listener: locationWarningListeners) {
            listener.onLocationWarningStart(info);
        }
    }

    @Override
    public final void onLocationWarningUpdated(final RouteElementsTask.LocationElementWarning info) {
        for (final RouteElementsTask.LocationWarningListener listener: locationWarningListeners) {
            listener.onLocationWarningUpdated(info);
        }
    }

    @Override
    public final void addLocationWarningListener(final RouteElementsTask.LocationWarningListener listener) {
        locationWarningListeners.add(listener);
    }

    @Override
    public final void removeLocationWarningListener(final RouteElementsTask.LocationWarningListener listener) {
        locationWarningListeners.remove(listener);
    }

    @Override
    public final void dismissSupplementalGuidanceInstruction() {
        final SigRoute activeRouteLocal = activeRoute;
        if (activeRouteLocal != null) {
            // Only the active route's guidance instruction can be dismissed. The call does nothing
            // without an active route or monitor.
            final GuidanceManagerImpl$RouteMonitor activeRouteMonitor = routeMonitors.get(activeRouteLocal.getRouteHandle());
            if (activeRouteMonitor != null) {
                activeRouteMonitor.dismissGuidanceInstruction();
            }
        }
    }

    @Override
    public final void fetchNextInstructionForDisplay(final SigRoute route,
                                                     final SigInstruction instruction,
                                                     final GuidanceManager$InstructionListener instructionListener) {
        // For an unknown handle nothing is fetched, and the listener is never called back.
        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(route.getRouteHandle());
        if (routeMonitor != null) {
            routeMonitor.fetchNextInstructionForDisplay(instruction, instructionListener);
        }
    }

    @Override
    public final void fetchInstructionForDisplay(final SigRoute route,
                                                 final SigInstruction instruction,
                                                 final GuidanceManager$InstructionListener instructionListener) {
        final long routeHandle = route.getRouteHandle();
        if (Log.ENTRY) {
            // instruction is dereferenced only when entry logging is on.
            new StringBuilder().append("fetchInstructionForDisplay(").append(routeHandle)
                    .append(",").append(instruction.getInstructionId()).append(")");
        }

        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(routeHandle);
        if (routeMonitor != null) {
            routeMonitor.fetchInstructionForDisplay(instruction, instructionListener);
        }
    }

    @Override
    public final List<SigInstruction> getInstructions(final SigRoute route) {
        // A null route or unknown handle yields an empty list.
        if (null != route) {
            final long routeHandle = route.getRouteHandle();
            final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(routeHandle);

            if (routeMonitor != null) {
                return routeMonitor.getInstructions();
            }
        }
        return Collections.emptyList();
    }

    @Override
    public final List<HighwayExitInfo> getActiveRouteHighwayExitInformation() {
        // Exit information is reported only while a route is active, even though the source may
        // still hold data.
        if (activeRoute != null) {
            return highwayExitSource.getHighwayExitInformation();
        }

        return Collections.emptyList();
    }

    @Override
    public final void addHighwayExitInformationListener(
            final GuidanceManager$HighwayExitInformationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Null listener in GuidanceManagerImpl.addHighwayExitInformationListener");
        }

        // The new listener is notified before being added, so an update that arrives between the
        // two steps is not delivered to it.
        if (getActiveRouteHighwayExitInformation().size() > 0) {
            // Notify the new listener of the information that is already available
            listener.onHighwayExitInformationUpdated();
        }

        highwayExitListeners.add(listener);

        if (Log.INFO) {
            new StringBuilder().append("addHighwayExitInformationListener num listeners[")
                    .append(highwayExitListeners.size()).append("]");
        }

    }

    @Override
    public final void removeHighwayExitInformationListener(
            final GuidanceManager$HighwayExitInformationListener listener) {
        highwayExitListeners.remove(listener);
        if (Log.INFO) {
            new StringBuilder().append("removeHighwayExitInformationListener num listeners[")
                    .append(highwayExitListeners.size()).append("]");
        }
    }

    @Override
    public final void onHighwayExitInformationUpdated() {
        // Fans out source updates to every registered listener, including the plans of routes that
        // were activated.
        for (final GuidanceManager$HighwayExitInformationListener listener : highwayExitListeners) {
            listener.onHighwayExitInformationUpdated();
        }
    }

    @Override
    public final void addFixedRouteSegment(final SigRoute route, final SigAvoidableRouteSegment segment) {
        // Segment operations on a route without a monitor do nothing. The two lookups below return
        // null in that case.
        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(route.getRouteHandle());
        if (routeMonitor != null) {
            routeMonitor.addFixedRouteSegment(segment);
        }
    }

    @Override
    public final void addTrafficRouteSegment(final SigRoute route, final SigAvoidableRouteSegment segment) {
        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(route.getRouteHandle());
        if (routeMonitor != null) {
            routeMonitor.addTrafficRouteSegment(segment);
        }
    }

    @Override
    public final void clearTrafficRouteSegments(final SigRoute route) {
        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(route.getRouteHandle());
        if (routeMonitor != null) {
            routeMonitor.clearTrafficRouteSegments();
        }
    }

    @Override
    public final RouteSegment getRouteSegmentById(final SigRoute route, final int sourceId) {
        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(route.getRouteHandle());
        return (routeMonitor != null) ? routeMonitor.getRouteSegmentById(sourceId) : null;
    }

    @Override
    public final Instruction getInstructionByIndex(final SigRoute route, final int instructionIndex) {
        final GuidanceManagerImpl$RouteMonitor routeMonitor = routeMonitors.get(route.getRouteHandle());
        return (routeMonitor != null) ? routeMonitor.getInstructionByIndex(instructionIndex) : null;
    }
}
