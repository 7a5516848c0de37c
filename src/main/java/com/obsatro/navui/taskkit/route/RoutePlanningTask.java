package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Task;

import java.util.EnumSet;
import java.util.List;

/**
 * This Task is responsible for everything related to the routeplanning.
 *
 */
public interface RoutePlanningTask extends Task {

    /**
     * Defines what algorithm to use to automatically insert a new point into existing trip.
     * @see TrackTask
     * @see Route
     */
    enum InsertionAlgorithm {
        /** Use a hamiltonian path (the least expensive circuit) algorithm. */
        HAMILTONIAN_PATH,
        /** Add location to the back of the trip.*/
        ADD_TO_BACK;
    }

    /**
     * The AlternativeRouteComparatorType enumeration defines the comparator types that can be associated
     * with an alternative route.
     * <br>None: The list is not sorted
     * <br>DecisionPoint: Route is compared to other routes starting from the decision point ( split with main route ) to the destination
     * <br>CreationOrder: Routes are sorted by index number (index = 0 is created first reach the destination etc.)
     */
    enum AlternativeRouteComparatorType {
        /** The list is not sorted */
        NONE,

        /** Comparator compares a route using the travel time from the decision point of that route to the destination */
        DECISION_POINT,

        /** Comparator compares a route and sorts on the creation order of the routes : Index 0 is the first created */
        CREATION_ORDER
    }

    /**
     * Listens to route planning progress events.
     *
     */
    interface RoutePlanningProgressListener {

        /**
         * Callback method to be invoked when the routeplanning of a routeplan was started.
         *
         * @param criteria the criteria of the routeplan to compute.
         * @param isRecovery A boolean that is true if the routeplan is a recovery plan.
         */
        void onRoutePlanningStarted(RoutePlan.Criteria.RouteType criteria, boolean isRecovery);

        /**
         * Callback method invoked by the Task when it observes a change in routeplanning progression.
         *
         * @param routePlan The routeplan which the progress report applies to.
         * @param progress The progress in a range between 0 and 100.
         * @param distance The distance to the end of the calculated route.<br>
         * Be warned that this value is set to -1 when it is not yet known how far the calculated route is.
         * E.g. when calculating from certain sides of the earth to destination, it is not always immediately known
         * to MTS what the length of the route may be.
         */
        void onRoutePlanningProgress(RoutePlan routePlan, int progress, int distance);
    }

    /**
     * Listens to routeplan proposal events.
     *
     */
    interface RoutePlanningProposalListener {
        
        /**
         * The type of the update
         *
         */
        enum UpdateType {
            
            /** The alternative route is updated (ETA of the proposed route is synced with the current route) */
            UPDATED,
            
            /** The alternative route is far away (ETA is at least not soon(5 minutes) from the current route) */
            FAR_AWAY,
            
            /** The alternative route is close by (ETA is at least soon (5 minutes) from the current route) */
            APPROACH,
            
            /** The alternative route is imminent ( ETA is at least immediate ( 5 minutes) from the current route) */
            IMMINENT,

            /** The alternative route is passed ( ETA is within cut off range (5 seconds) for the current route) */
            PASSED
        }
        
        /**
         * The type of the proposal. 
         *
         */
        enum ProposalType {
            /** The proposed route is faster than the current active route. */
            FASTER
        }

        /**
         * Callback method to be invoked when an alternative route was proposed.
         *
         * @param route the proposed route.
         * @param type the proposal type
         * @param totalNumberOfProposedRoutes the number of proposed alternative routes.
         */
        void onAlternativeRouteProposed(Route route, ProposalType type, int totalNumberOfProposedRoutes);

        /**
         * Callback method to be invoked when an alternative route has been updated.
         *
         * @param route the updated route.
         * @param updateType Describes how the alternative route is related to the current active route
         */
        void onAlternativeRouteUpdate(Route route, UpdateType updateType);
        
        /**
         * Callback that will be invoked to propose a new route to the user.  When no handler
         * takes action on this event, the route will be considered accepted.
         *
         * @param newRoute the route that is proposed.
         * @param routeReplanningReasons The list of reasons for re-planning this route.
         */
        void onRouteProposed(Route newRoute, EnumSet<Road.RoadType> routeReplanningReasons);

        /**
         * Callback handler for failed route planning.
         *
         * @param mode the calculation that was used for this plan.
         * Obsolete!! check routeReplanningReason for reason of rejection. <br>
         * <code>int causes = (bad information | replanningReasons)</code> <br>
         * @param routeReplanningReasons The list of reasons for re-planning this route.
         * When no reasons exists (null is passed) then this method should be ignored
         * and should behave like {@link #onRouteProposed(Route, EnumSet)}
         */
        void onRoutePlanningFailed(int mode, EnumSet<Road.RoadType> routeReplanningReasons);
    }

    /**
     * Possible state of track planning.
     * @see #planTrack(com.obsatro.navui.taskkit.route.TrackTask.TrackDetails, com.obsatro.navui.taskkit.route.RoutePlanningTask.TrackPlanningState)
     */
    enum TrackPlanningState {
        /** Preview a Track like a route. Don't activate it. */
        PREVIEW,
        /** Planned to be activated as guidance route: route to start point (if first point of the track is not near enough). */
        ACTIVATE_TO_START_POINT,
        /** Planned to be activated as guidance route: route to nearest point (if nearest point of the track is not close to current position). */
        ACTIVATE_TO_NEAREST_POINT;
    }
    /**
     * The getDefaultCriteria method can be used to retrieve the default criteria.
     * An application can update the settings using the available setter methods.
     * These will be used when creating a new routeplan.
     *
     * @return the criteria that are used by the system as the defaults.
     */
    RoutePlan.Criteria getDefaultCriteria();

    /**
     * The createEmptyRoutePlan creates an empty RoutePlan that can be filled with data related
     * to the specific type of RoutePlan.
     *
     *
     * @return An editable RoutePlan with no data
     */
    RoutePlan createEmptyRoutePlan();

    /**
     * The planRoute method requests a routeplan for the given situation.
     *
     * @param situation providing the situation information for the routeplanning.
     */
    void planRoute(ItineraryDescription situation);

    /**
     * The planRoute method requests a route for the given situation.
     *
     * @param startLocation the location where a route should start
     * @param endLocation the location where a route should end
     */
    void planRoute(Location2 startLocation, Location2 endLocation);

    /**
     * The planRoute method requests a route for the given situation.
     *
     * @param startLocation the location where a route should start
     * @param endLocation the location where a route should end
     * @param routeType the type of route to calculate
     */
    void planRoute(Location2 startLocation, Location2 endLocation,
            RoutePlan.Criteria.RouteType routeType);

    /**
     * The planRoute method requests a route for the given situation.
     * @param startLongitude the longitude in MKAD of the start location.
     * @param startLatitude the latitude in MKAD of the start location.
     * @param endLongitude the longitude in MKAD of the end location.
     * @param endLatitude the latitude in MKAD of the end location.
     */
    void planRoute(int startLongitude, int startLatitude, int endLongitude, int endLatitude);

    /**
     * The planRoute method restarts calculating an interrupted or cancelled routeplan.
     *
     * @param planToCalculate the routeplan to calculate.
     */
    void planRoute(RoutePlan planToCalculate);

    /**
     * Calculates a route using alternative criteria
     *
     * @param planToCalculate the routeplan to calculate.
     * @param alternativeCriteria Object containing the criteria for the alternative route plans
     */
    void planRoute(RoutePlan planToCalculate, List<RoutePlan.Criteria> alternativeCriteria);

    /**
     * The planRoute method requests a route from a departure to a destination, inserting the
     * given via points into the trip using the given algorithm.
     *
     * @param departure the coordinate where the route should start
     * @param destination the coordinate where the route should end
     * @param viaPoints the via points to visit on the route
     * @param insertionAlgorithm the algorithm used to insert the via points
     */
    void planRoute(Wgs84Coordinate departure, Wgs84Coordinate destination, List<Wgs84Coordinate> viaPoints,
            InsertionAlgorithm insertionAlgorithm);

    /**
     * The planRoute method requests a routeplan for the given situation from the Ground Speak
     * mobile site. This requires passing in a ground speak code. The code is parsed by MTS and a
     * routeplan is created for that particular ground speak code.
     *
     * @param groundSpeakCode the ground speak code of the location to navigate to.
     */
    void planRoute(String groundSpeakCode);

    /**
     * The planRouteFromCurrentLocation method requests a routeplan for the current situation.
     * <p/>
     * Before calling this method the device should have a position available. A call to this method with no fix
     * available will result in a route planning error.
     *
     * @param endLongitude the longitude in MKAD of the end location.
     * @param endLatitude the latitude in MKAD of the end location.
     */
    void planRouteFromCurrentLocation(int endLongitude, int endLatitude);

    /**
     * The planRouteFromCurrentLocation method requests a routeplan for the current situation.
     * <p/>
     * Before calling this method the device should have a position available. A call to this method with no fix
     * available will result in a route planning error.
     *
     * @param endLongitude the longitude in MKAD of the end location.
     * @param endLatitude the latitude in MKAD of the end location.
     * @param routeType the type of route to calculate
     */
    void planRouteFromCurrentLocation(int endLongitude, int endLatitude,
            RoutePlan.Criteria.RouteType routeType);

    /**
     * The planRouteFromCurrentLocation method requests a routeplan for the current situation.
     * <p/>
     * Before calling this method the device should have a position available. A call to this method with no fix
     * available will result in a route planning error.
     *
     * @param endLocation the end location.
     */
    void planRouteFromCurrentLocation(Location2 endLocation);

    /**
     * The planRouteFromCurrentLocation method requests a routeplan for the current situation.
     * <p/>
     * Before calling this method the device should have a position available. A call to this method with no fix
     * available will result in a route planning error.
     *
     * @param endLocation the end location.
     * @param routeType the type of route to calculate
     */
    void planRouteFromCurrentLocation(Location2 endLocation, RoutePlan.Criteria.RouteType routeType);

    /**
     * Plan a thrilling route based on criteria in routeplan and current location
     * @param routePlan criteria and route duration and distance
     * @return True if the routeplan is started successfully
     */
    boolean planThrillingRoute( RoutePlan routePlan );
    
    /**
     * The planTrack method requests a route between points on a given Track.
     * @param details Information about the Track
     * The Track should have a unique TrackDetails id and will not be activated upon planning.
     */
    void planTrack( TrackTask.TrackDetails details );

    /**
     * The planTrack method requests a route between points on a given Track.
     * @param details Information about the Track
     * @param activationType Specifies whether the Track will be activated upon planning.
     * The Track should have a unique TrackDetails id.
     */
    void planTrack(TrackTask.TrackDetails details, TrackPlanningState activationType);

    /**
     * Returns the current active routeplan.
     *
     * @return The current routeplan, <code>null</code> if no routeplan is active.
     */
    RoutePlan getCurrentPlan();
    
    /**
     * The getAlternativeRoutes method retrieves the set of alternative routes for the current
     * routeplan. If the routeplan has no alternative route yet (or the current routeplan already
     * contains the betterRoute), this method will return an empty list.
     *
     *
     * @param comparatorType Defines if and how the routes are sorted
     * @return the set of alternative routes.
     */
    List<Route> getAlternativeRoutes(AlternativeRouteComparatorType comparatorType);

    /**
     * The rejectProposedRoute method signals MTS that the application is no longer interested in a better
     * route for the current route.
     * When a user chooses not to accept a faster route or when a better route is discovered via a means
     * not monitored by the system, this method can be used to dismiss further proposals for that
     * particular route.
     * If the currently active route were replaced since the better route was accepted, the application
     * is no longer interested in it.
     *
     * @param route the route to dismiss.
     */
    void rejectProposedRoute(Route route);

    /**
     * The addRoutePlanningProgressListener method adds a listener for routeplanning progress
     * events.
     *
     * @param listener the event listener to add.
     */
    void addRoutePlanningProgressListener(RoutePlanningProgressListener listener);

    /**
     * The removeRoutePlanningProgressListener method removes a listener from the event listener
     * list.
     *
     * @param listener the event listener to remove.
     */
    void removeRoutePlanningProgressListener(RoutePlanningProgressListener listener);

    /**
     * The addRoutePlanningProposalListener method adds a listener for the routeplanning proposal
     * events.
     *
     * @param listener the event listener to add.
     */
    void addRoutePlanningProposalListener(RoutePlanningProposalListener listener);

    /**
     * The removeRoutePlanningProposalListener method removes a listener from the event listener
     * list.
     *
     * @param listener the event listener to remove.
     */
    void removeRoutePlanningProposalListener(RoutePlanningProposalListener listener);

    /**
     * The destroyCurrentPlan method (destroys) cancels any routeplanning activity in the system
     * and de-allocates the RoutePlan in use.
     * Note: this will also delete the alternative route(s), if any. When the current plan is used
     * as an alternative route, or when further processing on the plan needs to be done, then use 
     * {@link #planRoute(RoutePlan)} to activate the plan.
     *
     * @see #planRoute(RoutePlan)
     * @see #getAlternativeRoutes(AlternativeRouteComparatorType)
     */
    void destroyCurrentPlan();

    /**
     * The routeplanning task might have encountered troubles and was unable to create a routeplan
     * for the request. These troubles are then stored. To indicate that the application has
     * performed cleanup or just wants to clear this information (e.g. upon exit) a call to this
     * method should be made.
     * @deprecated See {@link RoutePlanningTask.RoutePlanningProposalListener#onRoutePlanningFailed(int, EnumSet)}
     * and {@link RoutePlanningTask.RoutePlanningProgressListener#onRoutePlanningStarted(RoutePlan.Criteria.RouteType, boolean)}
     */
    void clearFailedTrip();

    /**
     * The clearIntermediatePlans method clears any routeplans currently in the process of being
     * calculated. These plans include recovery plans, alternative routeplans and the goodPlan.
     * This can be used on application shutdown to make sure that the routeplanning task is in a
     * clean state when restoring.
     *
     * Note that this method should not be used by applications.
     */
    void clearIntermediatePlans();

    /**
     * Retrieves the better route calculated for and added to the current route.
     * @return the better route
     */
    Route getBetterRoute();
}
