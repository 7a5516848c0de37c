/*
 * Sends a single "Driving" analytics event the first time the user has actually travelled along a
 * route that is not being simulated. When the task context becomes ready, the tracker creates a
 * route guidance task and a position simulation task and listens to the guidance task for
 * active-route and progress updates. activeRoute and drivingStarted hold the per-route state: a
 * truly new route resets drivingStarted, but a replan of the current route keeps it, so a replan
 * does not produce a second event. Tasks are released when the context is lost or tracking stops,
 * and are recreated on the next ready callback.
 */
package com.obsatro.navui.mobileanalyticskit.trackers;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.analyticskit.Tracker;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.TaskContext;


import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;

import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.util.Log;

import java.util.List;

public class RouteProgressTracker implements Tracker, TaskContext.ContextStateListener,
        RouteGuidanceTask.ActiveRouteListener, RouteGuidanceTask$RouteProgressListener {

    private AnalyticsContext analyticsContext;

    private RouteGuidanceTask routeGuidanceTask;

    private PositionSimulationTask positionSimulationTask;

    private Route activeRoute;

    /**
     * Reset to false whenever a new, non-replan route is recorded. It is set to true once the
     * event has been sent, so each route yields at most one event.
     */
    private boolean drivingStarted;

    /**
     * Keeps repeated startTracking calls from registering the context listener twice.
     */
    private boolean tracking;

    private final TaskContext taskContext;


    public RouteProgressTracker(final AppContext appContext) {
        this.taskContext = appContext.getTaskKit();
    }


    /**
     * Starts this tracker.
     *
     * @param analyticsContext The analytics context to send events to.
     */
    @Override
    public void startTracking(final AnalyticsContext analyticsContext) {
        this.analyticsContext = analyticsContext;

        // The analytics context is replaced on every call, even when tracking is already active.
        if (!tracking) {
            taskContext.addContextStateListener(this);

            // Covers a context that is already ready when tracking starts.
            if (taskContext.isReady()) {
                onTaskContextReady();
            }
        }

        tracking = true;
    }


    /**
     * Stops this tracker, releasing its tasks and unregistering its listeners.
     */
    @Override
    public void stopTracking() {
        if (tracking) {
            releaseTasks();
            taskContext.removeContextStateListener(this);
        }

        tracking = false;
    }


    @Override
    public void onTaskContextReady() {
        // The null checks make this method idempotent, so being called both from startTracking and
        // from the listener creates no duplicate tasks.
        if (routeGuidanceTask == null) {
            routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
            routeGuidanceTask.addActiveRouteListener(this);
            routeGuidanceTask.addRouteProgressListener(this);
        }

        if (positionSimulationTask == null) {
            positionSimulationTask = taskContext.newTask(PositionSimulationTask.class);
        }
    }


    @Override
    public void onTaskContextMapStateChange(final TaskContext$MapState mapState) {
        // Not interested
    }


    @Override
    public void onTaskContextLost(final Boolean permissionError, final TaskContext.ContextStateListener.ErrorCode errorCode) {
        // Only the tasks are dropped. The context-state listener stays registered, so a later
        // ready callback recreates them.
        releaseTasks();
    }


    private void releaseTasks() {
        if (routeGuidanceTask != null) {
            // Listeners are detached before release so the released task no longer calls back into
            // this tracker.
            routeGuidanceTask.removeRouteProgressListener(this);
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }

        if (positionSimulationTask != null) {
            positionSimulationTask.release();
            positionSimulationTask = null;
        }
    }


    @Override
    public void onActiveRoute(final Route route) {
        if (Log.debugEnabled) {
            new StringBuilder("onActiveRoute() called with: ")
                    .append("route = [").append(route).append("]");
        }

        // A null route clears the recorded route. A different route that is not a replan of the
        // current one replaces it and re-arms the event. An equal route or a replan keeps both the
        // recorded route and drivingStarted.
        if (route == null || (!route.equals(activeRoute) && !route.isReplan(activeRoute))) {
            this.activeRoute = route;
            this.drivingStarted = false;
        }
    }


    @Override
    public void onRouteProgress(final Route activeRoute,
                                final int distanceRemaining,
                                final int timeRemaining,
                                final RouteGuidanceTask$RouteProgressListener$ETA destinationETA,
                                final int currentRouteOffset,
                                final int distanceTraveled,
                                final List<RouteGuidanceTask$RouteProgressListener$ETA> wayPointETAs) {
        if (Log.debugEnabled) {
            new StringBuilder("onRouteProgress() called with: ")
                    .append("activeRoute = [").append(activeRoute).append("]")
                    .append(", distanceRemaining = [").append(distanceRemaining).append("]")
                    .append(", timeRemaining = [").append(timeRemaining).append("]")
                    .append(", destinationETA = [").append(destinationETA).append("]")
                    .append(", currentRouteOffset = [").append(currentRouteOffset).append("]")
                    .append(", distanceTraveled = [").append(distanceTraveled).append("]")
                    .append(", wayPointETAs = [").append(wayPointETAs).append("]");
        }

        // With no simulation task this counts as no simulation. Any state other than NO_DEMO marks
        // a demo drive, and demo drives never send the event.
        final boolean simulationInProgress = positionSimulationTask != null
                && (PositionSimulationTask.RouteDemoState.NO_DEMO != positionSimulationTask.getState());

        if (!simulationInProgress && !drivingStarted && tracking) {
            // Progress on a route that differs from the recorded one only records that route and
            // resets drivingStarted. The event then waits for a later progress update on it.
            if (!activeRoute.equals(this.activeRoute) && !activeRoute.isReplan(this.activeRoute)) {
                onActiveRoute(activeRoute);
            } else {
                // The first update with a positive travelled distance sends the event. Updates
                // with 0 m only keep waiting.
                if (distanceTraveled > 0) {
                    drivingStarted = true;
                    analyticsContext.sendEvent("Driving", "User started driving on route", "", 0L);
                }
            }
        }
    }

}
