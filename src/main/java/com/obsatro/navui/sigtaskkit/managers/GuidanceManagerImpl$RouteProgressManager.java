package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RouteProgressInfoListener;
import com.obsatro.navui.sigtaskkit.managers.currentposition.TimeProvider$TimeListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks the progress and the ETA information of the active route and its alternatives.
 */
final class GuidanceManagerImpl$RouteProgressManager implements RouteInternals$RouteProgressInfoListener,
        TimeProvider$TimeListener {

    /**
     * The active route.
     */
    private SigRoute activeRoute;

    /**
     * Object to register for active route ETA updates.
     */
    private GuidanceManagerImpl$RouteProgressManager$ActiveETAListener activeETAListener;

    /**
     * The guidance manager that owns this progress manager.
     */
    final GuidanceManagerImpl owner;

    /**
     * The time remaining on the active route, in seconds.
     */
    volatile int activeRouteTimeRemaining;

    /**
     * The distance remaining on the active route, in meters.
     */
    volatile int activeRouteDistanceRemaining;

    /**
     * The estimated time of arrival at the destination.
     */
    volatile GuidanceManagerImpl$SigETA destinationETA;

    /**
     * The estimated times of arrival at the waypoints.
     */
    final List<RouteGuidanceTask$RouteProgressListener$ETA> wayPointETAs;

    /**
     * The progress for listener notification.
     */
    volatile int routeOffset;

    /**
     * The distance traveled since we last notifies the progress listeners.
     */
    volatile int distanceTraveled;

    /**
     * Set that holds registered arrival listeners.
     */
    final Set<RouteGuidanceTask$RouteArrivalListener> arrivalListeners;

    /**
     * Listeners to the progress information.
     */
    private final Set<RouteGuidanceTask$RouteProgressListener> progressListeners;

    /**
     * The timeUpdateCount counter to keep track of time updates. The ETA will be calculated
     * when the timeUpdateCount reaches a specific value.
     */
    private final AtomicInteger timeUpdateCount;

    /**
     * Flag set once a progress update was received.
     */
    boolean progressReceived;

    /**
     * ETA listeners of the alternative routes, keyed by route.
     */
    final Map<Route, GuidanceManagerImpl$RouteProgressManager$AlternativeETAListener> alternativeETAListeners;

    /**
     * The route progress info.
     */
    private final RouteInternals routeInternals;

    /**
     * The current position manager, used to know the time.
     */
    final CurrentPositionManager currentPositionManager;

    /**
     * The route info.
     */
    private final RouteInfo routeInfo;

    /**
     * Construct a manager for the route progress.
     * @param ro
     * 		The guidance manager that owns this progress manager.
     * @param internals
     * 		The route progress info
     * @param positionManager
     * 		The current position manager
     * @param info
     * 		The route info object
     */
    GuidanceManagerImpl$RouteProgressManager(final GuidanceManagerImpl ro,
			final RouteInternals internals,
			final CurrentPositionManager positionManager,
			final RouteInfo info) {
        // All numeric state starts at -1 and the ETA at the (-1, -1, false) placeholder, both
        // meaning unknown; clear() returns to the same values.
        this.owner = ro;
        activeRouteTimeRemaining = -1;
        activeRouteDistanceRemaining = -1;
        destinationETA = new GuidanceManagerImpl$SigETA(-1L, -1, false);
        wayPointETAs = new CopyOnWriteArrayList<RouteGuidanceTask$RouteProgressListener$ETA>();
        routeOffset = -1;
        distanceTraveled = -1;
        arrivalListeners = new CopyOnWriteArraySet<RouteGuidanceTask$RouteArrivalListener>();
        progressListeners = new CopyOnWriteArraySet<RouteGuidanceTask$RouteProgressListener>();
        this.timeUpdateCount = new AtomicInteger(0);
        this.progressReceived = false;
        // A plain HashMap, guarded by synchronizing on the map itself in refreshAlternativeETAs
        // and getDestinationETA.
        this.alternativeETAListeners =
                new HashMap<Route, GuidanceManagerImpl$RouteProgressManager$AlternativeETAListener>();
        routeInternals = internals;
        currentPositionManager = positionManager;
        routeInfo = info;
    }

    /**
     * Sets the new active route.
     * @param newActiveRoute The new active route.
     */
    public final void setActive(final SigRoute newActiveRoute) {
        // The time listener is registered here after activeETAListener exists, so onTimeUpdate
        // never sees it null. The ETA callback below sets a remaining time, which the summary's
        // travel time then overwrites.
        activeRoute = newActiveRoute;
        activeETAListener = new GuidanceManagerImpl$RouteProgressManager$ActiveETAListener(this, activeRoute);

        // First update using the known ETAs for the route.
        activeETAListener.onETAInformation(activeRoute.getETAInformation());

        // Also update the remaining time and distance.
        activeRouteTimeRemaining = activeRoute.getRouteSummary().getTravelTime();
        activeRouteDistanceRemaining = activeRoute.getPlan().getTravelDistance();

        routeInternals.addRouteProgressListener(this);
        currentPositionManager.addTimeListener(this);
    }

    /**
     * Shuts down the progress manager.
     */
    public final void shutdown() {
        // Unlike clear(), this also drops every arrival and progress listener.
        clear();
        arrivalListeners.clear();
        progressListeners.clear();
    }

    /**
     * Clears the progress manager state.
     */
    public final void clear() {
        // Stops progress and time callbacks and resets the values to -1. Listener sets, waypoint
        // ETAs and alternative ETA listeners are kept.
        routeInternals.removeRouteProgressListener(this);
        currentPositionManager.removeTimeListener(this);

        activeRouteTimeRemaining = -1;
        activeRouteDistanceRemaining = -1;
        destinationETA = new GuidanceManagerImpl$SigETA(-1L, -1, false);
        routeOffset = -1;
        distanceTraveled = -1;
    }

    /**
     * Handles a progress notification.
     * @param routeHandle
     * 		The handle of the route for which progress notifications are received.
     * @param newRouteOffset
     * 		The current offset along the route.
	 * @param remainingTime
     * 		The remaining time to travel in seconds.
     * @param lockStep
     * 		Initial value of the flag that forces the notification of the progress listeners.
     */
    @Override
    public final void onProgress(final long routeHandle,
                           final int newRouteOffset,
                           final long remainingTime,
                           final boolean lockStep) {
        // Progress for a handle without a monitor is dropped. Distance, time and ETA are tracked
        // only for an active, complete route with local time info; any other monitored route just
        // passes the offset to its monitor.
        final GuidanceManagerImpl$RouteMonitor routeMonitor = owner.routeMonitors.get(routeHandle);
        if (routeMonitor != null) {
            progressReceived = true;
            // lockStep forces a notification even when nothing changed; ActiveETAListener passes
            // true to replay the last offset.
            boolean notifyProgressListeners = lockStep;

            final SigRoute route = routeMonitor.getRoute();
            route.setRouteOffset(newRouteOffset);

            if (route.isActive() && route.complete()) {
                final RouteSummary routeSummary = route.getRouteSummary();

                final SystemTimeProvider$LocalTimeInfo tm = currentPositionManager.getLocalTimeInfo();
                if (tm != null) {
                    final SigRoutePlan routePlan = route.getPlan();
                    // E.g. a travel distance of 12000 m at offset 4500 gives 7500 m. A negative
                    // result is logged, and the rest of the update, including monitor progress and
                    // alternatives, is skipped.
                    final int newDistanceRemaining = routePlan.getTravelDistance() - newRouteOffset;
                    if (newDistanceRemaining < 0) {
                        if (Log.ERROR) {
                            new StringBuilder().append("<0 remaining dist: route=")
                                    .append(activeRoute).append(", summary= ")
                                    .append(routeSummary).append(", plan=")
                                    .append(activeRoute.getPlan()).append(", ro=")
                                    .append(newRouteOffset);
                        }
                    } else {
                        if (activeRouteDistanceRemaining != newDistanceRemaining) {
                            notifyProgressListeners = true;
                            activeRouteDistanceRemaining = newDistanceRemaining;
                        }

                        final int newTimeRemaining = (int) (routePlan.adjustRemainingTravelTime() + remainingTime);
                        if (newTimeRemaining != activeRouteTimeRemaining) {
                            notifyProgressListeners = true;
                            activeRouteTimeRemaining = newTimeRemaining;
                        }

                        if (routeOffset != newRouteOffset) {
                            notifyProgressListeners = true;
                            // The first offset after a clear counts in full as distance traveled;
                            // later ones count the delta. E.g. 4500 then 4800 gives 300, and a
                            // move back to 4000 gives 0 after the clamp.
                            if (routeOffset == -1) {
                                distanceTraveled = newRouteOffset;
                            } else {
                                distanceTraveled = newRouteOffset - routeOffset;
                            }

                            distanceTraveled = Math.max(0, distanceTraveled);
                            routeOffset = newRouteOffset;
                        }

                        if (Log.VERBOSE) {
                            new StringBuilder()
                                    .append("onProgress: rh=")
                                    .append(routeHandle).append(" offset=")
                                    .append(newRouteOffset)
                                    .append(" destETA=")
                                    .append(destinationETA)
                                    .append(" changed=")
                                    .append(notifyProgressListeners);
                        }
                        // Monitors get the offset before listeners are notified, so instruction,
                        // traffic and safety state match the reported offset.
                        routeMonitor.onRouteProgress(newRouteOffset);

                        final long arrivalTime = destinationETA.getArrivalTime();
                        // Compute the ETA when it is not known yet.
                        if (arrivalTime == -1L) {
                            // Calculate the updated ETA for the active route.
                            final List<RouteGuidanceTask$RouteProgressListener$ETA> waypointETAs =
                                    new ArrayList<RouteGuidanceTask$RouteProgressListener$ETA>();
                            // This runs only while no ETA is known (arrival -1), using the current
                            // time zone; after that, ActiveETAListener keeps it up to date.
                            destinationETA = computeETA(tm.getTimeZone(), routePlan, route, tm, waypointETAs);
                            wayPointETAs.clear();
                            wayPointETAs.addAll(waypointETAs);
                        }

                        if (notifyProgressListeners) {
                            // notify listeners after computing ETA
                            notifyProgressListeners(route, activeRouteDistanceRemaining,
                                    activeRouteTimeRemaining, destinationETA, routeOffset, distanceTraveled, wayPointETAs);
                        }
                        // Refresh ETA for the alternative routes.
                        refreshAlternativeETAs();
                    }
                }
            } else {
                routeMonitor.onRouteProgress(newRouteOffset);
            }
        }
    }

    /**
     * ETA data and via-point zones are read from activeRoute, so it must be set, and its ETA list
     * needs at least one entry per via-point zone. Each via point's ETA lands in waypointETAs.
     * Without a current or destination zone, the result is the -1 placeholder.
     */
    final GuidanceManagerImpl$SigETA computeETA(final TimeZone tz,
                      final SigRoutePlan plan,
                      final SigRoute routeComputeEtaFor,
                      final SystemTimeProvider$LocalTimeInfo tm,
                      final List<RouteGuidanceTask$RouteProgressListener$ETA> waypointETAs) {
        // Converts the individual ETA information to ETA for the trip destination.
        final List<Long> etaInformation = activeRoute.getETAInformation();
        final List<TimeZone> routeTimeZones = activeRoute.getRouteSummary().getViaPointTimeZones();
        // LocalTimeInfo UTC is in seconds, while TimeZone.getOffset takes and returns
        // milliseconds, hence both conversions.
        final long timeNow = tm.getUTC() * 1000L;
        final int tzOffsetNow = (tz == null) ? -1 : tz.getOffset(timeNow) / 1000;

        final SettingsManager settingsManager = owner.settingsManager;
        final boolean disableTimeZonesForETA = settingsManager.disableTimeZonesForETA();
        final long offsetFromUTC = owner.getContext().getSystemTimeProvider().getOffsetFromUTC();

        if (!routeTimeZones.isEmpty()) {
            int index = 0;
            for (final TimeZone routeViaPointTZ : routeTimeZones) {
                // Arrival is the ETA plus the current zone offset plus the system UTC offset. The
                // reported offset is the target zone minus the current one, e.g. 7200 - 3600 =
                // 3600, or 0 when time zones are disabled. A non-positive ETA gets the
                // placeholder, keeping the list aligned with the zones.
                if (tzOffsetNow != -1 && etaInformation.get(index) > 0) {
                    final int tzOffset = routeViaPointTZ.getOffset(timeNow) / 1000;
                    waypointETAs.add(new GuidanceManagerImpl$SigETA(etaInformation.get(index) + tzOffsetNow + offsetFromUTC,
                                                disableTimeZonesForETA ? 0 : tzOffset - tzOffsetNow,
                                                tm.isSystemTime()));
                } else {
                    waypointETAs.add(new GuidanceManagerImpl$SigETA(-1L, -1, false));
                }
                index++;
            }
        }

        final GuidanceManagerImpl$SigETA computedETA;

        if (tzOffsetNow != -1) {
            // Create a SigETA object with the arrival time if the timezone is available.
            final TimeZone destinationTZ = plan.getDestinationTimeZone();
            if (destinationTZ == null) {
                computedETA = new GuidanceManagerImpl$SigETA(-1L, -1, false);
            } else {
                final int tzOffset = destinationTZ.getOffset(timeNow) / 1000;
                computedETA = new GuidanceManagerImpl$SigETA(routeComputeEtaFor.getDestinationETA() + tzOffsetNow + offsetFromUTC,
                                         disableTimeZonesForETA ? 0 : tzOffset - tzOffsetNow,
                                         tm.isSystemTime());
            }
        } else {
            // Without a time zone the eta is undefined.
            computedETA = new GuidanceManagerImpl$SigETA(-1L, -1, false);
        }
        return computedETA;
    }

    /**
     * Drops the listeners of invalid routes and requests ETA information for the current
     * alternative routes of the active plan and its associated plans.
     */
    private void refreshAlternativeETAs() {

        // Eligible alternatives are moved to the active offset. An ETA request is issued only when
        // the route's listener is not already waiting for one.
        synchronized (alternativeETAListeners) {
            final List<SigRoute> priorListenerRoutesClosed = new ArrayList<SigRoute>();

            // Collect the registered routes that are no longer valid.
            for (final Route registeredRoute : alternativeETAListeners.keySet()) {
                final SigRoute signaledRoute = (SigRoute) registeredRoute;
                if (!signaledRoute.isValid()) {
                    priorListenerRoutesClosed.add(signaledRoute);
                }
            }

            // Remove routes that are invalidated from the alternative ETA listeners.
            for (final SigRoute routeToForget : priorListenerRoutesClosed) {
                // Removal happens after the scan, because removing from a HashMap while iterating
                // its key set throws ConcurrentModificationException.
                alternativeETAListeners.remove(routeToForget);
            }

            // First handle the alternative routes of the active plan.
            for (final SigRoute alternativeRoute : activeRoute.getPlan().getRoutes()) {
                if (!alternativeRoute.isActive() && alternativeRoute.isValid() &&
                        alternativeRoute.isAlternative() && !alternativeRoute.isRejected()) {
                    final GuidanceManagerImpl$RouteMonitor routeMonitor =
                            owner.routeMonitors.get(alternativeRoute.getRouteHandle());
                    if (routeMonitor != null) {
                        routeMonitor.onRouteProgress(routeOffset);
                    }
                    GuidanceManagerImpl$RouteProgressManager$AlternativeETAListener listener =
                            alternativeETAListeners.get(alternativeRoute);
                    if (listener == null) {
                	    // Create a listener and set it up.
                        listener = new GuidanceManagerImpl$RouteProgressManager$AlternativeETAListener(this, alternativeRoute);
                        alternativeETAListeners.put(alternativeRoute, listener);
                    }

                    if (!listener.isActive()) {
                        listener.setActive();
                        routeInfo.getETAInformation(alternativeRoute,
                                                    alternativeETAListeners.get(alternativeRoute));
                    }
                }
            }

            // Now do the same for the associated routes.
            for (final SigRoutePlan associatedPlan : activeRoute.getPlan().getAssociatedPlans()) {
                for (final SigRoute alternativeRoute : associatedPlan.getRoutes()) {
                    if (!alternativeRoute.isActive() && alternativeRoute.isValid() &&
                            alternativeRoute.isAlternative() && !alternativeRoute.isRejected()) {
                        final GuidanceManagerImpl$RouteMonitor routeMonitor =
                                owner.routeMonitors.get(alternativeRoute.getRouteHandle());
                        if (routeMonitor != null) {
                            routeMonitor.onRouteProgress(routeOffset);
                        }

                        GuidanceManagerImpl$RouteProgressManager$AlternativeETAListener listener =
                                alternativeETAListeners.get(alternativeRoute);
                        if (listener == null) {
                    	    // Create a listener and set it up.
                        	listener = new GuidanceManagerImpl$RouteProgressManager$AlternativeETAListener(this, alternativeRoute);
                            alternativeETAListeners.put(alternativeRoute, listener);
                        }

                        if (!listener.isActive()) {
                        	listener.setActive();
                            routeInfo.getETAInformation(alternativeRoute,
                            		alternativeETAListeners.get(alternativeRoute));
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends out updates to the set of registered listeners.
     * @param activeRoute The route the progress is reported for.
     * @param newDistanceRemaining The updated distance remaining to destination.
     * @param newTimeRemaining The updated route remaining time (this is not destination ETA.
     * @param newDestinationETA The updated destination ETA.
     * @param newRouteOffset The new route offset.
     * @param newDistanceTraveled The new traveled distance.
     * @param waypointETAs List of ETAs for the waypoints.
     */
    final void notifyProgressListeners(final SigRoute activeRoute,
                                       final int newDistanceRemaining,
                                       final int newTimeRemaining,
                                       final RouteGuidanceTask$RouteProgressListener$ETA newDestinationETA,
                                       final int newRouteOffset,
                                       final int newDistanceTraveled,
                                       final List<RouteGuidanceTask$RouteProgressListener$ETA> waypointETAs) {
        // Listeners are called only while the given route is active and its plan is valid. The
        // check runs per listener, so a route deactivated mid-loop stops further calls.
        for (final RouteGuidanceTask$RouteProgressListener listener: progressListeners) {
            if (activeRoute.isActive() && !activeRoute.getPlan().isInvalid()) {
                listener.onRouteProgress(activeRoute, newDistanceRemaining,
                                         newTimeRemaining, newDestinationETA,
                                         newRouteOffset, newDistanceTraveled, waypointETAs);
            }
        }
    }

    public final void addRouteProgressListener(final RouteGuidanceTask$RouteProgressListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listeners must be non-null");
        }
        progressListeners.add(listener);
    }

    public final void removeRouteProgressListener(final RouteGuidanceTask$RouteProgressListener listener) {
        progressListeners.remove(listener);
    }

    public final void addRouteArrivalListener(final RouteGuidanceTask$RouteArrivalListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listeners must be non-null");
        }
        arrivalListeners.add(listener);
    }

    public final void removeRouteArrivalListener(final RouteGuidanceTask$RouteArrivalListener listener) {
        arrivalListeners.remove(listener);
    }

    /**
     * Returns the current offset along the route.
     * @return the current route offset.
     */
    public final int getCurrentRouteOffset() {
        return routeOffset;
    }

    @Override
    public final void onTimeUpdate(final SystemTimeProvider$LocalTimeInfo tm) {
        // Acts on every fourth call. Counts 1 to 3 are skipped; at 4 an ETA request may be issued
        // and the count goes back to 0.
        final int noUpdates = this.timeUpdateCount.incrementAndGet();
        // only act on every fourth time update.
        if (noUpdates >= 4) {
            // Refresh the ETA information for the current route if needed.
            if (!activeETAListener.isActive() && (activeRoute != null) && activeRoute.isActive()) {
                    activeETAListener.setActive();
                    routeInfo.getETAInformation(activeRoute, activeETAListener);
            }
            // Reset update count.
            this.timeUpdateCount.set(0);
        }
    }

    /**
     * Returns the estimated time of arrival for the provided route.
     * @param route The route for which the ETA is retrieved.
     * @return The estimated time of arrival at the destination for the provided route.
     */
    public final RouteGuidanceTask$RouteProgressListener$ETA getDestinationETA(final Route route) {
        // Never null: unknown routes, or routes without an ETA yet, get a fresh (-1, -1, false)
        // placeholder.
        synchronized(alternativeETAListeners) {
            // Get one of the listeners and return the value of the estimated time of arrival.
            final GuidanceManagerImpl$RouteProgressManager$AlternativeETAListener etaQueryListener =
                    this.alternativeETAListeners.get(route);
            GuidanceManagerImpl$SigETA computedETA = (etaQueryListener != null) ? etaQueryListener.getDestinationETA() : null;
            if (computedETA == null) {
                computedETA = new GuidanceManagerImpl$SigETA(-1L, -1, false);
            }
            return computedETA;
        }
    }
}
