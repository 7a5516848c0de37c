package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryPointArrivalListener;
import com.obsatro.navui.sigtaskkit.managers.route.RoutePlanManager;
import com.obsatro.navui.sigtaskkit.managers.route.RoutePlanManager.RoutePlanProviderListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.route.SigClientRouteElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.RouteDemoListener;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.RouteDemoState;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask.DecisionPoint;
import com.obsatro.navui.taskkit.route.RouteElementsTask.DecisionPointListener;
import com.obsatro.navui.taskkit.route.RouteElementsTask.RouteElement;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ClearType;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.InsertionAlgorithm;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProgressListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.TrackPlanningState;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.Comparator;
import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$ActiveItineraryStateListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$DeparturePointListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteListener;

/**
 * Interface for the route manager task kits.
 */
public interface RouteManager extends TaskKitManager, RoutePlanManager, RoutePlanProviderListener {
    /**
     * Adds a route guidance listener to listen for route guidance related information.
     *
     * @param routeListener
     *            listener for receiving {@link ActiveRouteListener} callbacks
     */
    void addActiveRouteListener(ActiveRouteListener routeListener);

    /**
     * Removes a previously added route guidance listener.
     *
     * @param routeListener
     *            listener to unsubscribe
     */
    void removeActiveRouteListener(ActiveRouteListener routeListener);

    /**
     * Send a new slope/altitude profile as track
     *
     * @param trackDetails
     *            - details of the track
     * @param state
     *            - specify the behaviour for the route search
     */
    void planTrack(SigTrackDetails trackDetails, TrackPlanningState state);

    /**
     * Method to modify an existing plan.
     *
     * @param routePlan
     *            the plan to modify
     */
    @Override
    void planRoute(RoutePlan routePlan);

    /**
     * Method to modify an existing plan.
     *
     * @param routePlan
     *            the plan to modify
     * @param criteria
     *            the criteria to search it for
     */
    void planRoute(RoutePlan routePlan, List<Criteria> criteria);

    /**
     * Calculate a new route based on an ItineraryDescription
     *
     * @param itineraryDescription
     *            the new ItineraryDescription
     */
    void planRoute(ItineraryDescription itineraryDescription);

    /**
     * Calculate a route from departure to destination/arrival, no via points.
     *
     * @param departure
     *            the departure location
     * @param destination
     *            the destination location
     */
    void planRoute(Location2 departure, Location2 destination);

    /**
     * Calculate a route from departure to destination/arrival with the given route type.
     *
     * @param departure
     *            the departure location
     * @param destination
     *            the destination location
     * @param routeType
     *            criterion for calculation
     */
    void planRoute(Location2 departure, Location2 destination, Criteria.RouteType routeType);

    /**
     * Calculate a route from departure to destination/arrival, no via points.
     *
     * @param departure
     *            the departure location
     * @param destination
     *            the destination location
     */
    void planRoute(Wgs84Coordinate departure, Wgs84Coordinate destination);

    /**
     * Calculate a route from departure to destination/arrival, no via points.
     *
     * @param departure
     *            the departure location
     * @param destination
     *            the destination location
     * @param routeType
     *            criterion for calculation
     */
    void planRoute(Wgs84Coordinate departure, Wgs84Coordinate destination,
            Criteria.RouteType routeType);

    /**
     * Calculate a new route with a set of via points.
     *
     * @param departure
     *            the departure location of the route
     * @param destination
     *            the destination location of the route
     * @param waypoints
     *            a list of via locations of the route
     * @param algorithm
     *            the algorithm to apply on the parameters
     */
    void planRoute(Wgs84Coordinate departure, Wgs84Coordinate destination,
            List<Wgs84Coordinate> waypoints, InsertionAlgorithm algorithm);

    /**
     * Calculate a route based on a name
     *
     * @param ffsCode
     *            the ffs code or named location
     */
    void planRoute(String ffsCode);

    /**
     * Calculate a thrill ride.
     *
     * @param routePlan
     *            plan containing the departure/destination
     *
     * @return true if the route planning succeeded triggers callback for the
     *         {@link RoutePlanningProposalListener} that was added before
     */
    boolean planThrillingRoute(RoutePlan routePlan);

    /**
     * Returns the current route plan
     *
     * @return {@see RoutePlan} the plan to work with
     */
    RoutePlan getCurrentPlan();

    /**
     * To delete a whole {@see RoutePlan} and forget about it if present in MRR.
     *
     * @param routePlan
     *            the plan to delete
     */
    void destroyPlan(SigRoutePlan routePlan);

    /**
     * Gets the default criteria.
     *
     * @return the basic criteria for this plan
     */
    Criteria getDefaultCriteria();

    /**
     * Returns the criteria of the current plan
     *
     * @return the criteria of the current plan, default or otherwise.
     */
    Criteria getCurrentCriteria();

    /**
     * Changes the type of route for the current plan overriding the default type
     *
     * @param routeType
     *            {@see Criteria.RouteType}
     */
    void changeRouteType(Criteria.RouteType routeType);

    /**
     * To check whether the current RoutePlan in the MRR is usable.
     *
     * @return true if the plan exists
     */
    boolean hasValidRoutePlan();

    /**
     * Returns the active plan.
     *
     * @return the active plan
     */
    SigRoutePlan getActivePlan();

    /**
     * Gets the {@see RoutePlan} currently in use, synchronising with the latest RUN one.
     *
     * @return the plan in use
     */
    SigRoutePlan obtainCurrentPlan();

    /**
     * Clears the MRR of any failed trips it may have.
     */
    void clearFailedTrip();

    /**
     * Returns the currently failed trip if present, null otherwise
     *
     * @return the trip or null
     */
    Trip getFailedTrip();

    /**
     * Clears the cache of any intermediate plans.
     */
    void clearIntermediatePlans();

    /**
     * Returns all Alternative routes.
     *
     * @return all Alternative Route objects
     */
    List<Route> getAlternativeRoutes();

    /**
     * Returns all Alternative routes.
     *
     * @param comparator
     *            the comparator that sorts these routes based on their properties
     * @return all Alternative Route objects
     */
    List<Route> getAlternativeRoutes(Comparator<SigRoute> comparator);

    /**
     * Set an alternative route to be active and provide guidance for it
     *
     * @param alternativeRoute
     *            the route to activate
     */
    void activateRoute(Route alternativeRoute);

    /**
     * Disable an alternative route as the route to provide guidance for.
     * For the active route, the (old) main route starts to provide guidance again.
     *
     * @param activeRoute
     *            the route to deactivate
     */
    void deactivateRoute(Route activeRoute);

    /**
     * Disable any active route and go 'on route'
     */
    void deactivateRoute();

    /**
     * Returns the active route.
     *
     * @return the active Route object
     */
    Route getActiveRoute();

    /**
     * Returns a Route.
     *
     * @param routeId
     *            the route id
     * @return the Route object
     */
    Route getRouteById(long routeId);

    /**
     * Method to add a DeparturePointListener.
     *
     * @param departurePointListener
     *            listener to be added for DepartureInfo updates
     */
    void addDeparturePointListener(RouteGuidanceTask$DeparturePointListener departurePointListener);

    /**
     * Method to remove a DeparturePointListener.
     *
     * @param departurePointListener
     *            listener to be removed
     */
    void removeDeparturePointListener(RouteGuidanceTask$DeparturePointListener departurePointListener);

    /**
     * Returns whether the Route Guidance has a departure point.
     *
     * @return true if the departure point is set
     */
    boolean hasDeparturePoint();

    /**
     * Returns whether the Route Guidance is on route.
     *
     * @return true if on route
     */
    boolean isOnRoute();

    /**
     * Stops and clears everything in storage and in the system
     */
    void stopAndClear();

    /**
     * Reorders the stops of the given plan.
     *
     * @param plan
     *            the plan to reorder
     */
    void reorderStops(RoutePlan plan);

    /**
     * Sets the pending NavCloud route plan.
     *
     * @param pendingPlan
     *            the pending plan to set
     */
    void setPendingNavCloudRoutePlan(RoutePlan pendingPlan);

    /**
     * Obtain a specific route plan
     *
     * @param planId
     *            the id of the plan
     * @return {@see SigRoutePlan} the plan associated with the id
     */
    SigRoutePlan getRoutePlan(long planId);

    /**
     * Notifies the manager of an impending map switch.
     */
    void impendingMapSwitch();

    /**
     * Tries to find alternative routes.
     *
     * @return true if it's possible that such alternatives exists for current route (request sent
     *         asynchronously)
     */
    boolean findAlternatives();

    /**
     * Returns the time difference of the first alternative route compared to the main route.
     *
     * @return The time difference, or null if the first alternative route is not calculated
     *         yet
     */
    Integer getAlternativeRouteTimeDifference();

    /**
     * Returns the first alternative route if available.
     *
     * @return The alternative route object, or null
     */
    Route getAlternativeRoute();

    /**
     * Add a new waypoint to the ordered list. Creates a new plan.
     *
     * @param position
     *            the position to add, as a waypoint
     */
    void addVia(Location2 position);

    /**
     * Remove a waypoint from the ordered list. Creates a new plan.
     *
     * @param position
     *            the position to remove, the waypoint has to exist
     */
    void removeVia(Location2 position);

    /**
     * Method to set a Departure for the current plan.
     *
     * @param startingLocation
     *            the set of coordinates and time offset information
     */
    void setDeparture(SigLocation2 startingLocation);

    /**
     * Returns the departure of the current plan.
     *
     * @return the departure location
     */
    Location2 getDeparture();

    /**
     * Clears the departure of the current plan.
     *
     * @param clearType
     *            the kind of clearing to perform
     */
    void clearDeparture(ClearType clearType);

    /**
     * Creates the new plan based on a point of the current one and the current via points of the
     * old one.
     *
     * @param startPoint
     *            the individual point in a plan in-between departure and destination that still has
     *            possible via points related to it.
     * @param onRoute
     *            whether it should be connected to Main route
     */
    void startFromViaLocation(Location2 startPoint, boolean onRoute);

    /**
     * To avoid certain route segments when planning a route.
     *
     * @param routeSegmentToBeAvoided
     *            the segment to avoid
     * @return true if it succeeded
     */
    boolean avoidRouteSegment(RouteSegment routeSegmentToBeAvoided);

    /**
     * To avoid one road blockage.
     *
     * @return true if a blockage was avoided, false otherwise
     */
    boolean avoidRoadBlock();

    /**
     * Returns the state of the route demo.
     *
     * @return the current demo state
     */
    RouteDemoState getSimulationState();

    /**
     * To set the speed of the active RouteDemo in Mobile Routing.
     *
     * @param relativeSpeedPercentage
     *            the multiplier for the current speed of the demo
     */
    void setRelativeDemoSpeed(short relativeSpeedPercentage);

    /**
     * To stop the demo and remove the set of points
     */
    void stopDemo();

    /**
     * To stop the demo but to keep the set of points
     */
    void pauseDemo();

    /**
     * To start a previous active/paused demo from its initial state or from a previous state. Will
     * fail if no points have been added or set.
     */
    void startDemo();

    /**
     * Adds a listener for route demo changes.
     *
     * @param routeDemoListener
     *            the listener to add
     */
    @Override
    void addRouteDemoListener(RouteDemoListener routeDemoListener);

    /**
     * Removes a previously added route demo listener.
     *
     * @param routeDemoListener
     *            the listener to remove
     */
    @Override
    void removeRouteDemoListener(RouteDemoListener routeDemoListener);

    /**
     * Clears the current position; this is the counterpart of setCurrentPosition(int, int, short,
     * int).
     */
    void clearPosition();

    /**
     * Longitude comes before latitude here, the reverse of the usual latitude/longitude order.
     * Both are int, so swapping them still compiles and only shows up as a wrong position. Speed
     * is a short, so it is limited to -32768..32767, and timeOffset is passed as a plain int
     * offset.
     */
    void setCurrentPosition(int longitude, int latitude, short speed, int timeOffset);

    /**
     * Adds a decision point listener to the manager. Alerted of any decision points on the current
     * plan.
     *
     * @param decisionPointListener
     *            the listener to be alerted
     */
    void addDecisionPointListener(DecisionPointListener decisionPointListener);

    /**
     * Removes a decision point listener from the manager if it is added.
     *
     * @param decisionPointListener
     *            the listener to remove
     */
    void removeDecisionPointListener(DecisionPointListener decisionPointListener);

    /**
     * Returns a list of the current decision points of the plan, if they exists, null otherwise.
     *
     * @return null or a List<DecisionPoint>
     */
    List<DecisionPoint> getDecisionPoints();

    /**
     * Returns the Route for the given id. This is a separate method from getRouteById(long),
     * although both take the same parameter and return type.
     */
    Route getRoute(long routeId);

    /**
     * Releases the given Route.
     */
    void releaseRoute(Route routeToRelease);

    /**
     * Marks the active route with the UTC carpark flag. Pass false to clear the mark, as no
     * separate unmark method is declared.
     */
    void markActiveRouteUTC(boolean isOnUTCCarpark);

    /**
     * Adds a client event covering the range from start to end and returns it as a
     * SigClientRouteElement. modifyEvent and removeEvent identify events by an int id, not by type
     * or range.
     */
    SigClientRouteElement addEvent(int type, int start, int end, String message);

    /**
     * Modifies the event with the given id. Type, start, end and message are all passed again, not
     * only the fields that changed, so a caller must supply the current values for the parts it
     * keeps.
     */
    SigClientRouteElement modifyEvent(int type, int id, int start, int end, String message);

    /**
     * Removes a single event by its id and returns the corresponding SigClientRouteElement.
     */
    SigClientRouteElement removeEvent(int eventId);

    /**
     * Removes every event added through addEvent(int, int, int, String) in one call, without
     * needing their ids.
     */
    void removeAllEvents();

    /**
     * Subscribes a listener for updates of the route element list; see RouteElementListener.
     */
    void addRouteElementListener(RouteElementListener routeElementListener);

    /**
     * Unsubscribes a listener added with addRouteElementListener(RouteElementListener).
     */
    void removeRouteElementListener(RouteElementListener routeElementListener);

    /**
     * Add a RoutePlanStateChangeListener that will be notified of plan state changes.
     *
     * @param routePlanStateChangeListener
     *            the listener to add.
     */
    void addRoutePlanStateChangeListener(SigRoutePlan$StateChangeListener routePlanStateChangeListener);

    /**
     * Removes a listener added with addRoutePlanStateChangeListener(StateChangeListener).
     */
    void removeRoutePlanStateChangeListener(SigRoutePlan$StateChangeListener routePlanStateChangeListener);

    /**
     * Removes a route planning progress listener
     *
     * @param progressListener
     *            route planning progress listener to remove
     * @see #addRoutePlanningProgressListener(RoutePlanningProgressListener)
     */
    void removeRoutePlanningProgressListener(RoutePlanningProgressListener progressListener);

    /**
     * Subscribes a route planning progress listener
     *
     * @param progressListener
     *            route planning progress listener to add
     */
    void addRoutePlanningProgressListener(RoutePlanningProgressListener progressListener);

    /**
     * Subscribes a route planning proposal listener
     *
     * @param proposalListener
     *            listener to add
     */
    void addRoutePlanningProposalListener(RoutePlanningProposalListener proposalListener);

    /**
     * Unsubscribes a route planning proposal listener
     *
     * @param proposalListener
     *            listener to remove
     * @see #addRoutePlanningProposalListener(RoutePlanningProposalListener)
     */
    void removeRoutePlanningProposalListener(RoutePlanningProposalListener proposalListener);

    /**
     * Adds a MRR event listener to listen for OnRoute/OffRoute changes
     *
     * @param onRouteListener listener to add
     * @see #removeOnRouteListener(OnRouteListener)
     */
    void addOnRouteListener(RouteGuidanceTask$OnRouteListener onRouteListener);

    /**
     * Removes a previously added MRR event listener
     *
     * @param onRouteListener
     *            listener to remove
     * @see #addOnRouteListener(OnRouteListener)
     */
    void removeOnRouteListener(RouteGuidanceTask$OnRouteListener onRouteListener);

    /**
     * Adds a MRR event listener to listen for EnterItineraryPoint/LeaveItineraryPoint
     *
     * @param itineraryPointArrivalListener
     *            listener to add
     * @see #removeItineraryPointArrivalListener(ItineraryPointArrivalListener)
     */
    void addItineraryPointArrivalListener(ItineraryPointArrivalListener itineraryPointArrivalListener);

    /**
     * Removes a previously added MRR event listener
     *
     * @param itineraryPointArrivalListener
     *            listener to remove
     * @see #addItineraryPointArrivalListener(ItineraryPointArrivalListener)
     */
    void removeItineraryPointArrivalListener(ItineraryPointArrivalListener itineraryPointArrivalListener);

    /**
     * Adds {@link ActiveItineraryStateListener} to the RoutePlan/Active itinerary.
     *
     * @param activeItineraryStateListener
     *            the listener to be called.
     */
    void addActiveItineraryStateListener(RouteGuidanceTask$ActiveItineraryStateListener activeItineraryStateListener);

    /**
     * Removes previously added {@link ActiveItineraryStateListener}
     *
     * @param activeItineraryStateListener
     *            listener to remove.
     */
    void removeActiveItineraryStateListener(RouteGuidanceTask$ActiveItineraryStateListener activeItineraryStateListener);

    /**
     * Stores the current itinerary under the given name.
     *
     * @param itineraryName
     *            the name to store the itinerary under
     * @param storageListener
     *            listener informed about the storage result
     */
    void storeItinerary(String itineraryName, ItineraryManager$ItineraryStorageListener storageListener);

    /**
     * Callback for route element updates. As a member of an interface it is implicitly public and
     * static.
     */
    interface RouteElementListener {
        /**
         * Receives the updated list of route elements together with the current route element.
         */
        void onRouteElements(List<RouteElement> updatedRouteElementList, RouteElement currentRouteElement);
    }
}
