/*
 * Reports driving analytics from route guidance progress, route changes, license limited-mode
 * switches and app events. startTracking wires listeners on the task context, license context and
 * event bus. Once the task context is ready, a route guidance task feeds onActiveRoute and
 * onRouteProgress, which walk a per-route state from INIT through PLANNED, STARTED and
 * REACHED_HALF_ROUTE to REACHED_DESTINATION under a shared lock. A route that ends unfinished is
 * either reported at once with its stop reason or, after an app close, stored in settings and sent
 * at the next drive start. Running totals persist in settings across sessions.
 */
package com.obsatro.navui.mobileanalyticskit.trackers;

import com.f.a.l;
import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.analyticskit.Tracker;
import com.obsatro.navui.analyticskit.Util;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.Locale;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.appkit.events.ScreenEvents$OnRouteCleared;
import com.obsatro.navui.licensekit.LicenseContext$LimitedModeListener;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;

/**
 * Tracking driving behaviour of the user:
 * - ... started driving
 * - ... completed a route
 * - ... canceled a route
 * - ... closed the app
 * - ... denied driving by license
 *
 */
public class DrivingBehaviourTracker implements Tracker, ObservableContext.ContextStateListener,
        LicenseContext$LimitedModeListener, TaskContext.ContextStateListener, RouteGuidanceTask.ActiveRouteListener,
        RouteGuidanceTask$RouteProgressListener {
    private final TaskContext taskContext;
    private final LicenseContext licenseContext;
    private final SystemSettings settings;
    private RouteGuidanceTask routeGuidanceTask;
    private PositionSimulationTask positionSimulationTask;
    private Route currentRoute;
    private Wgs84Coordinate destinationCoordinate;
    /**
     * Set in onContextReady, so stopTracking removes the limited-mode listener only if it was
     * added.
     */
    private boolean limitedModeListenerAdded = false;
    /**
     * Reset to INIT by updateRoute for each new route; onRouteProgress advances it at most one
     * step per call.
     */
    private RouteAdvancementState advancementState = RouteAdvancementState.INIT;
    /**
     * Reason reported when a route ends without another cause; recordCompletedRoute restores it
     * after every report.
     */
    private RouteStopReason stopReason = RouteStopReason.ROUTE_REPLACED;
    /**
     * Serialises onRouteProgress, updateRoute and onModeChanged over the route state; Java
     * monitors are reentrant, so onRouteProgress can call updateRoute while holding it.
     */
    private final Object lock = new Object();
    private AnalyticsContext analyticsContext;
    /**
     * Last distance to destination from onRouteProgress, written outside the lock and read by
     * getPercentageTraveled.
     */
    private int distanceRemaining = 0;
    /**
     * Last known demo state, which isDemoRunning returns once the simulation task has been
     * released.
     */
    private boolean demoActive = false;

    public DrivingBehaviourTracker(AppContext appContext) {
        this.taskContext = appContext.getTaskKit();
        this.licenseContext = (LicenseContext) appContext.getKit("LicenseContext");
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public void startTracking(AnalyticsContext context) {
        this.analyticsContext = context;
        taskContext.addContextStateListener(this);
        // Runs the setup directly when the context is already ready. The null checks in
        // onTaskContextReady keep a later ready callback from creating the tasks twice.
        if (taskContext.isReady()) {
            onTaskContextReady();
        }
        if (hasLicenseContext()) {
            licenseContext.addContextStateListener(this);
        }
        EventBus.getInstance().register(this);
    }

    @Override
    public void stopTracking() {
        taskContext.removeContextStateListener(this);
        if (hasLicenseContext()) {
            licenseContext.removeContextStateListener(this);
        }
        // Route guidance is released before position simulation because releaseRouteGuidance ends
        // with updateRoute(null), whose demo check can then still query the live simulation task.
        releaseRouteGuidance();
        if (limitedModeListenerAdded) {
            licenseContext.removeLimitedModeListener(this);
            limitedModeListenerAdded = false;
        }
        releasePositionSimulation();
        EventBus.getInstance().unregister(this);
    }

    private boolean hasLicenseContext() {
        return licenseContext != null;
    }

    @l
    public void onCloseApplication(ScreenEvents$CloseApp event) {
        // Only marks the reason. When the route then ends, updateRoute stores the unfinished route
        // in settings instead of sending it.
        stopReason = RouteStopReason.CLOSE_APP;
    }

    @l
    public void onClearRoute(ScreenEvents$OnRouteCleared event) {
        // A positive distance keeps getPercentageTraveled from dividing by zero. Clearing a route
        // with no progress leaves the reason unchanged.
        if (currentRoute != null && currentRoute.getRouteSummary() != null && currentRoute.getRouteSummary().getTravelDistance() > 0 && getPercentageTraveled(currentRoute.getRouteSummary().getTravelDistance()) > 0) {
            stopReason = RouteStopReason.CLEAR_ROUTE;
        }
    }

    @Override
    public void onActiveRoute(Route route) {
        updateRoute(route);
    }

    @Override
    public void onRouteProgress(Route route, int distanceToDestination, int segmentIndex, RouteGuidanceTask$RouteProgressListener$ETA currentETA, int timeToDestination, int distanceTraveled, List<RouteGuidanceTask$RouteProgressListener$ETA> etas) {
        distanceRemaining = distanceToDestination;
        if (Log.entryEnabled) {
            new StringBuilder("onRouteProgress \n distanceRemaining: ").append(distanceToDestination).append("\n distanceTraveled: ").append(distanceTraveled).append("\n mRouteAdvancementState: ").append(advancementState.name());
        }
        synchronized (lock) {
            // Progress for the current route, or for a replan of it, drives the state machine.
            // Progress for any other route falls through to updateRoute as a new active route.
            if (route.equals(currentRoute) || route.isReplan(currentRoute)) {
                long routeDistanceKm = getRouteDistanceKm(currentRoute);
                switch (advancementState) {
                    case INIT:
                        // The first progress after a new route looks up the destination and moves
                        // to PLANNED if a route exists.
                        updateDestination();
                        break;
                    case PLANNED:
                        // Any travelled distance marks the drive as started; during a demo the
                        // state changes but nothing is sent.
                        if (distanceTraveled > 0) {
                            advancementState = RouteAdvancementState.STARTED;
                            if (!isDemoRunning()) {
                                if (analyticsContext.getProperty("DATE_OF_FIRST_DRIVE") == null) {
                                    String formattedDate = Util.getFormattedDate();
                                    analyticsContext.setProperty("DATE_OF_FIRST_DRIVE", formattedDate);
                                }
                                Util.incrementCounterProperty(analyticsContext, "NUMBER_OF_DRIVES");
                                analyticsContext.sendEvent("Driving", "User started driving on route", "Route distance", routeDistanceKm);
                                // A nonzero stored percentage means an earlier session closed the
                                // app mid-route and left a pending completion in settings.
                                int recordCompletedRoutePercentage = settings.getInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_PERCENTAGE", 0);
                                if (recordCompletedRoutePercentage != 0) {
                                    int recordCompletedRoutedistance = settings.getInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_DISTANCE", 0);
                                    int recordCompletedLongitude = settings.getInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_LONGITUDE", 0);
                                    int recordCompletedLatitude = settings.getInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_LATITUDE", 0);
                                    // A pending entry for the same destination is taken as the
                                    // same trip resumed and dropped. One for a different
                                    // destination is sent now as an app close, with the stored
                                    // distance converted to km (12500 becomes 12).
                                    if (destinationCoordinate != null && (destinationCoordinate.getLongitude() != recordCompletedLongitude || destinationCoordinate.getLatitude() != recordCompletedLatitude)) {
                                        stopReason = RouteStopReason.CLOSE_APP;
                                        recordCompletedRoute((long) (recordCompletedRoutedistance / 1000), (long) recordCompletedRoutePercentage);
                                    }
                                    // Pending values are cleared in either case, so each entry is
                                    // handled once.
                                    settings.putInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_LONGITUDE", 0);
                                    settings.putInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_LATITUDE", 0);
                                    settings.putInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_DISTANCE", 0);
                                    settings.putInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_PERCENTAGE", 0);
                                }
                            }
                        }
                        break;
                    case STARTED:
                        // routeDistanceKm * 500 is half the route in getTravelDistance units,
                        // because the km value is that distance divided by 1000. For example,
                        // 40999 gives 40 km and a threshold of 20000.
                        if ((double) distanceToDestination < ((double) routeDistanceKm * 500)) {
                            advancementState = RouteAdvancementState.REACHED_HALF_ROUTE;
                        }
                        break;
                    case REACHED_HALF_ROUTE:
                        // Less than 200 remaining counts as arrival, reported as the full distance
                        // at 100 percent unless a demo runs. Both branches return, so updateRoute
                        // below is never reached.
                        if (distanceToDestination < 200) {
                            advancementState = RouteAdvancementState.REACHED_DESTINATION;
                            if (!isDemoRunning()) {
                                stopReason = RouteStopReason.REACHED_DESTINATION;
                                recordCompletedRoute(routeDistanceKm, 100);
                                return;
                            }
                            return;
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            updateRoute(route);
        }
    }

    private void recordCompletedRoute(long distance, long percentageOfDistanceCompleted) {
        String eventAction;
        String eventLabel;
        long eventValue;
        // Counters and the first-route timestamp persist in settings across sessions; the
        // timestamp is set by the first completed route.
        int NUMBER_OF_ROUTES_DRIVEN = settings.getInt("com.obsatro.mobile.setting.MOBILE_NUMBER_OF_ROUTES_DRIVEN", 0);
        int TOTAL_ROUTES_DISTANCE = settings.getInt("com.obsatro.mobile.setting.MOBILE_TOTAL_ROUTES_DISTANCE", 0);
        long FIRST_ROUTE_TIMESTAMP = settings.getLong("com.obsatro.mobile.setting.MOBILE_FIRST_ROUTE_TIMESTAMP", 0);
        if (FIRST_ROUTE_TIMESTAMP == 0) {
            FIRST_ROUTE_TIMESTAMP = System.currentTimeMillis();
            settings.putLong("com.obsatro.mobile.setting.MOBILE_FIRST_ROUTE_TIMESTAMP", FIRST_ROUTE_TIMESTAMP);
        }
        NUMBER_OF_ROUTES_DRIVEN++;
        TOTAL_ROUTES_DISTANCE = (int) (((long) TOTAL_ROUTES_DISTANCE) + distance);
        // Averages per month since the first route. For example, 3 routes and 90 km over 15 days
        // give 3.00 and 90.00 because the divisor is clamped to 1, while over two months they give
        // 1.50 and 45.00.
        float averageRoutesNumber = ((float) NUMBER_OF_ROUTES_DRIVEN) / getFractionOfMonthSince(FIRST_ROUTE_TIMESTAMP);
        float averageRoutesDistance = ((float) TOTAL_ROUTES_DISTANCE) / getFractionOfMonthSince(FIRST_ROUTE_TIMESTAMP);
        settings.putInt("com.obsatro.mobile.setting.MOBILE_NUMBER_OF_ROUTES_DRIVEN", NUMBER_OF_ROUTES_DRIVEN);
        settings.putInt("com.obsatro.mobile.setting.MOBILE_TOTAL_ROUTES_DISTANCE", TOTAL_ROUTES_DISTANCE);
        // Locale.US fixes the decimal separator as a dot whatever the device locale.
        analyticsContext.setProperty("AVERAGE_NUMBER_OF_ROUTES_DRIVEN_PER_MONTH", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(averageRoutesNumber)}));
        analyticsContext.setProperty("AVERAGE_LENGTH_OF_ROUTES_DRIVEN_PER_MONTH", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(averageRoutesDistance)}));
        // Every reason except REACHED_DESTINATION reports the completed percentage under this
        // label.
        eventLabel = "percentage of the route length completed";
        switch (stopReason) {
            case REACHED_DESTINATION:
                eventAction = "User has reached destination";
                eventLabel = "Route distance";
                eventValue = distance;
                break;
            case CLEAR_ROUTE:
                eventAction = "User has cancelled the route";
                eventValue = percentageOfDistanceCompleted;
                break;
            case ROUTE_REPLACED:
                eventAction = "User has replaced the route";
                eventValue = percentageOfDistanceCompleted;
                break;
            case CLOSE_APP:
                eventAction = "User has closed the app";
                eventValue = percentageOfDistanceCompleted;
                break;
            default:
                throw new IllegalArgumentException("No such route stop reason.");
        }
        analyticsContext.sendEvent("Driving", eventAction, eventLabel, eventValue);
        // The next route then defaults to ROUTE_REPLACED unless a handler sets another reason.
        stopReason = RouteStopReason.ROUTE_REPLACED;
    }

    private static float getFractionOfMonthSince(long timestamp) {
        // average number of milliseconds in a month
        float result = ((float) (System.currentTimeMillis() - timestamp)) / 2629800000.0f;
        // Under one month counts as a full month, so early averages are not inflated by a tiny
        // divisor; 10 days gives 0.33, which is raised to 1.
        if (result < 1.0f) {
            return 1.0f;
        }
        return result;
    }

    private void updateDestination() {
        RoutePlan routePlan = null;
        Wgs84Coordinate coordinate = null;
        Location2 location = null;
        if (currentRoute != null) {
            // The state becomes PLANNED whenever a route exists, even if no end location is found.
            advancementState = RouteAdvancementState.PLANNED;
            routePlan = currentRoute.getRoutePlanCopy();
            // The copied plan is released after reading it. destinationCoordinate is replaced only
            // when an end location exists, so a failed lookup keeps the previous destination.
            if (routePlan != null) {
                location = routePlan.getEndLocation();
                if (location != null) {
                    coordinate = location.getCoordinate();
                    destinationCoordinate = coordinate;
                }
                routePlan.release();
            }
        }
        if (Log.errorEnabled && (currentRoute == null || routePlan == null || location == null || coordinate == null)) {
            new StringBuilder("currentRoute: ").append(currentRoute).append(", routePlan: ").append(routePlan).append(", location: ").append(location).append(", coordinate: ").append(coordinate);
        }
    }

    @Override
    public void onTaskContextReady() {
        if (routeGuidanceTask == null) {
            // Created once. The active route is read before the listeners are added, so tracking
            // starts from the current route.
            routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
            updateRoute(routeGuidanceTask.getActiveRoute());
            routeGuidanceTask.addActiveRouteListener(this);
            routeGuidanceTask.addRouteProgressListener(this);
        }
        if (positionSimulationTask == null) {
            positionSimulationTask = taskContext.newTask(PositionSimulationTask.class);
            // Primes demoActive with the current simulation state.
            isDemoRunning();
        }
    }

    @Override
    public void onTaskContextMapStateChange(TaskContext$MapState mapState) {}

    @Override
    public void onTaskContextLost(Boolean expected, TaskContext.ContextStateListener.ErrorCode cause) {
        // Same order as stopTracking, so any unfinished route is handled before the simulation
        // task goes away.
        releaseRouteGuidance();
        releasePositionSimulation();
    }

    private void updateRoute(Route newRoute) {
        synchronized (lock) {
            // A route counts as ended unfinished only when it disappears (newRoute null), had a
            // destination and a nonzero distance, had not arrived and was not a demo. Switching
            // straight to another route does not report the old one.
            if (newRoute == null && currentRoute != null && destinationCoordinate != null && advancementState != RouteAdvancementState.REACHED_DESTINATION && !isDemoRunning() && currentRoute.getRouteSummary() != null && currentRoute.getRouteSummary().getTravelDistance() != 0) {
                int recordCompletedRouteDistance = currentRoute.getRouteSummary().getTravelDistance();
                // Uses the last progress; a distance of 10000 with 2500 remaining gives 75. Zero
                // or negative progress reports nothing.
                int recordCompletedRoutePercentage = getPercentageTraveled(recordCompletedRouteDistance);
                if (recordCompletedRoutePercentage > 0) {
                    // After an app close, the destination, distance and percentage are stored for
                    // the next drive start. Any other reason is reported now in km.
                    if (stopReason == RouteStopReason.CLOSE_APP) {
                        settings.putInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_LONGITUDE", destinationCoordinate.getLongitude());
                        settings.putInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_LATITUDE", destinationCoordinate.getLatitude());
                        settings.putInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_DISTANCE", recordCompletedRouteDistance);
                        settings.putInt("com.obsatro.mobile.setting.MOBILE_ANALYTICS_PENDING_EVENT_PERCENTAGE", recordCompletedRoutePercentage);
                    } else {
                        recordCompletedRoute((long) (recordCompletedRouteDistance / 1000), (long) recordCompletedRoutePercentage);
                    }
                }
            }
            // Reads as null, or neither equal nor a replan. A replan keeps the current route and
            // its state, while null or a different route resets to INIT and looks up the
            // destination.
            if (newRoute == null || !newRoute.equals(currentRoute) && !newRoute.isReplan(currentRoute)) {
                currentRoute = newRoute;
                advancementState = RouteAdvancementState.INIT;
                updateDestination();
            }
        }
    }

    private int getPercentageTraveled(int routeDistance) {
        // Integer arithmetic truncates, so 10000 with 3333 remaining gives 66. Callers ensure
        // routeDistance is nonzero.
        return ((routeDistance - distanceRemaining) * 100) / routeDistance;
    }

    private void releaseRouteGuidance() {
        if (routeGuidanceTask != null) {
            routeGuidanceTask.removeRouteProgressListener(this);
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.release();
            routeGuidanceTask = null;
            // Passing null lets updateRoute report or store an unfinished drive when guidance is
            // released.
            updateRoute(null);
        }
    }

    private static long getRouteDistanceKm(Route route) {
        if (route == null || route.getRouteSummary() == null) {
            return 0;
        }
        // Integer division truncates, so 1999 gives 1 km; a null route or summary yields 0.
        return (long) (route.getRouteSummary().getTravelDistance() / 1000);
    }

    @Override
    public void onContextReady() {
        // Added only once the license context is ready; the flag lets stopTracking remove it.
        licenseContext.addLimitedModeListener(this);
        limitedModeListenerAdded = true;
    }

    @Override
    public void onContextLost() {
    }

    @Override
    public void onModeChanged(boolean isLimitedMode) {
        synchronized (lock) {
            if (isLimitedMode) {
                // Only a switch into limited mode during a drive (STARTED or REACHED_HALF_ROUTE)
                // is reported. Planned or finished routes are ignored.
                if (advancementState == RouteAdvancementState.STARTED || advancementState == RouteAdvancementState.REACHED_HALF_ROUTE) {
                    if (analyticsContext.getProperty("DATE_OF_FIRST_TIME_DENIED_DRIVING") == null) {
                        String formattedDate = Util.getFormattedDate();
                        analyticsContext.setProperty("DATE_OF_FIRST_TIME_DENIED_DRIVING", formattedDate);
                    }
                    Util.incrementCounterProperty(analyticsContext, "NUMBER_OF_TIMES_DENIED_DRIVING");
                    analyticsContext.sendEvent("Driving", "User has been denied driving", "Route distance", getRouteDistanceKm(currentRoute));
                }
            }
        }
    }

    private void releasePositionSimulation() {
        if (positionSimulationTask != null) {
            positionSimulationTask.release();
            positionSimulationTask = null;
        }
    }

    private boolean isDemoRunning() {
        if (positionSimulationTask != null) {
            // Refreshes the cache whenever the task exists; any state other than NO_DEMO counts as
            // a demo.
            demoActive = positionSimulationTask.getState() != PositionSimulationTask.RouteDemoState.NO_DEMO;
        }
        return demoActive;
    }
}
