package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$TrafficEventListener;
import com.obsatro.navui.sigtaskkit.managers.guidance.RouteProgressMonitor;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigRouteTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Class that monitors the traffic events for a route.
 */
class GuidanceManagerImpl$TrafficManager implements RouteInfo$TrafficEventListener, RouteProgressMonitor {

    /**
     * The thread pool for executing periodic traffic requests.
     */
    static final ScheduledExecutorService refreshExecutor = Executors.newScheduledThreadPool(1);

    /**
     * The seconds past the minute at which traffic events are refreshed.
     */
    private static final int[] refreshOffsets = { 1, 21, 41 };

    /**
     * The interval to schedule another refresh for traffic events.
     */
    private static final int refreshInterval = refreshOffsets[1] - refreshOffsets[0];

    /**
     * Future returned when scheduling a future traffic event update.
     */
    ScheduledFuture<?> refreshFuture;

    /**
     * All traffic incidents for the route.
     */
    private List<SigTrafficIncident> incidents = Collections.emptyList();

    /**
     * The progress for listener notification.
     */
    private int routeOffset = 0;

    /**
     * The slowest speed of the route in the percentage of free flow.
     */
    private int slowestSpeedPercentage = 100;

    /**
     * Periodic task that requeries the traffic events of the route.
     */
    final Runnable refreshTask = new Runnable() {
        // One static single-thread executor runs the refreshes of every traffic manager. This task
        // re-queries and reschedules itself only while ACTIVE, under the lock that clear() also
        // takes, so no refresh is scheduled after clear() returns.
        @Override
        public void run() {
            synchronized (lock) {
                if (state == GuidanceManagerImpl$TrafficManager$State.ACTIVE) {
                    routeInfo.requeryTrafficEvents(route);
                    final int delay = calculateRefreshDelay();
                    refreshFuture = refreshExecutor.schedule(refreshTask, delay, TimeUnit.SECONDS);
                }
            }
        }
    };

    /**
     * Lock guarding the incidents and the refresh scheduling.
     */
    final Object lock = new Object();

    /**
     * The route that is being monitored for route traffic.
     */
    final SigRoute route;

    /**
     * The route info.
     */
    final RouteInfo routeInfo;

    /**
     * Flag to check if query has been executed. It is possible that the manager is
     * cleared before the starting the manager.
     */
    private boolean queried;

    /**
     * The listener for traffic events.
     */
    private final GuidanceManager$RouteTrafficListener listener;

    /**
     * The state of the traffic manager.
     */
    GuidanceManagerImpl$TrafficManager$State state;

    /**
     * The current position manager, used to know the time.
     */
    private final CurrentPositionManager currentPositionManager;

    /**
     * Manager for a route that listens to traffic updates.
     * @param theRoute The route to be monitored
     * @param context The context in which to run
     * @param dependencyAccess Access to the internals and managers this manager depends on.
     * @param aRouteTrafficListener Route traffic listener.
     */
    @SuppressWarnings("checkstyle:visibilityModifier")
    GuidanceManagerImpl$TrafficManager(final SigRoute theRoute,
                   final SigTaskContext context,
                   final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess,
                   final GuidanceManager$RouteTrafficListener aRouteTrafficListener) {
        route = theRoute;
        routeInfo = dependencyAccess.getInternal(context, RouteInfo.class);
        queried = false;
        listener = aRouteTrafficListener;
        state = GuidanceManagerImpl$TrafficManager$State.INIT;
        currentPositionManager = dependencyAccess.getManager(context, CurrentPositionManager.class);
        slowestSpeedPercentage = 100;
    }

    /**
     * Returns the seconds until the next 1, 21 or 41 seconds past the minute, based on the current
     * local time info, which must be non-null.
     */
    final int calculateRefreshDelay() {

        final SystemTimeProvider$LocalTimeInfo tm = currentPositionManager.getLocalTimeInfo();

        final Calendar cal1 = Calendar.getInstance();
        final long utc = tm.getUTC();
        cal1.setTimeInMillis(utc * 1000L);
        final int secondsPastMinute = cal1.get(Calendar.SECOND);

        if (Log.DEBUG) {
            new StringBuilder().append("traffic: calculateTrafficQuerySyncDelay utc: ")
                    .append(utc).append(", secondspastminute:")
                    .append(secondsPastMinute);
        }

        // For s > 0 the delay is 20 - (s - 1) % 20: s = 30 gives 11 (runs at 41), s = 1 gives 20,
        // s = 45 gives 16. s = 0 is special because Java's % keeps the sign, so (0 - 1) % 20 is -1
        // and would give 21 instead of 1.
        if (secondsPastMinute == 0) {
            return refreshOffsets[0];
        } else {
            // Schedule traffic query thus that the query is done on a multiple of refreshInterval seconds
            final int delay = refreshOffsets[0] + refreshInterval -
            (secondsPastMinute - refreshOffsets[0]) % refreshInterval - refreshOffsets[0];
            return delay;
        }
    }

    /**
     * Get the slowest speed percentage
     *
     * @return the slowest speed percentage
     */
    public int getSlowestSpeedPercentage() {
        return slowestSpeedPercentage;
    }

    @Override
    public void onRouteProgress(final int progress) {
        this.routeOffset = progress;
    }

    @Override
    public void start() {
        // nothing to do here...
    }

    @Override
    public void setActive() {
        state = GuidanceManagerImpl$TrafficManager$State.ACTIVE;
        // queried is set so that clear() closes the query only if one was opened.
        queried = true;
        routeInfo.getTrafficEvents(route, this);
    }

    /**
     * Close the traffic for this route.
     */
    @Override
    public void clear() {
        synchronized (lock) {
            // cancel(true) may interrupt a refresh already running on the executor.
            state = GuidanceManagerImpl$TrafficManager$State.CLEARED;
            if (refreshFuture != null) {
                refreshFuture.cancel(true);
                refreshFuture = null;
            }
            if (queried) {
                routeInfo.closeTrafficQuery(route);
            }
            queried = false;
            incidents = Collections.emptyList();
        }
    }

    @Override
    public void onTrafficEvents(final List<SigTrafficIncident> newIncidents) {
        final List<SigTrafficIncident> existingIncidents;
        synchronized (lock) {
            // Only this read is locked; the state check and comparison below run outside the lock.
            existingIncidents = incidents;
        }
        // if after queries are closed, do not update traffic.
        if (state != GuidanceManagerImpl$TrafficManager$State.ACTIVE) {
            return;
        }

        final int nIncidents = newIncidents.size();
        if (Log.DEBUG && (nIncidents > 0)) {
            final long rh = route.getRouteHandle();
            new StringBuilder().append("traffic update rh=").append(rh)
                    .append(",offset=").append(routeOffset).append(" start");
            for (final TrafficIncident incident : newIncidents) {
                new StringBuilder().append("traffic: rh=").append(rh)
                        .append(",offset=").append(routeOffset).append(",incident=")
                        .append(incident);
            }
            new StringBuilder().append("traffic update rh=").append(rh)
            .append(",offset=").append(routeOffset).append(" end");
        }

        // A size change replaces the incidents outright. With equal sizes, elements are compared
        // pairwise in order, so a reordered list counts as changed.
        if (nIncidents != existingIncidents.size()) {
            updateIncidents(newIncidents);
        } else {
            for (int i = 0; i < nIncidents; i++) {
                if (!(newIncidents.get(i) instanceof SigRouteTrafficIncident)) {
                    throw new ClassCastException(
                            "Traffic along a route should be of type SigRouteTrafficIncident");
                }
                if (!existingIncidents.get(i).equals(newIncidents.get(i))) {
                    updateIncidents(newIncidents);
                }
            }
        }
        // The first accepted delivery starts the periodic refresh; after that, refreshTask keeps
        // the schedule.
        synchronized (lock) {
            if (refreshFuture == null && state == GuidanceManagerImpl$TrafficManager$State.ACTIVE) {
                final int delay = calculateRefreshDelay();
                refreshFuture = refreshExecutor.schedule(refreshTask, delay, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Updates the incidents with the given list and notifies the listener.
     * @param newIncidents The new list of traffic incidents
     */
    private void updateIncidents(final List<SigTrafficIncident> newIncidents) {
        // Resetting to new list of traffic incidents.
        synchronized (lock) {
            // A copy is stored, so changes to the caller's list do not show in getIncidents.
            incidents = new ArrayList<SigTrafficIncident>(newIncidents);
        }
        // The listener is called outside the lock.
        listener.onRouteTrafficUpdated(route, routeOffset);
    }

    /**
     * Returns the traffic incidents for a given route.
     *
     * @return list of {@link SigTrafficIncident}
     */
    final List<SigTrafficIncident> getIncidents() {
        synchronized (lock) {
            return incidents;
        }
    }

    @Override
    public void onTrafficEventsFailed(final long refId) {
        // A failure clears the manager, which ends the refresh cycle until setActive runs again.
        clear();
    }
}
