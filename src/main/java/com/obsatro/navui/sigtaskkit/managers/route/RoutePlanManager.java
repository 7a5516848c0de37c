package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigClientRouteElement;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

import java.util.EnumSet;
import java.util.List;

/**
 * Manages route plans and their routes.
 */
public interface RoutePlanManager
{

    /**
     * Listener for new route plans.
     */
    interface RoutePlanProviderListener
    {
        /**
         * A new plan was created from an existing route plan.
         * @param oldPlan
         *            The old plan.
         * @param newPlan
         *            The new plan.
         */
        void onNewPlan(SigRoutePlan oldPlan, SigRoutePlan newPlan);
    }

    /**
     * Plans the given route plan.
     * @param plan
     *            The plan.
     */
    void planRoute(RoutePlan plan);

    /** @return The {@link SigRoutePlan.StateChangeListener} to bind to the {@link SigRoutePlan} */
    SigRoutePlan$StateChangeListener getStateChangeListener();

    /**
     * Set the current Departure point to the given location.
     * @param location
     *            The new departure location.
     */
    void setDeparturePoint(SigLocation2 location);

    /**
     * Changes the route criteria for the current planned route (if there is one) and replans the route with these new criteria.
     * @param criteria The new criteria for the current route
     */
    void changeRouteCriteria(RoutePlan.Criteria criteria);

    /**
     * Gets the listener for changes in the active and alternative routes and route elements.
     * @return The listener.
     */
    RouteProviderListener getRouteProviderListener();

    /**
     * Marks the given Itinerary as complete.
     * @param plan
     *            The plan that was used for itinerary creation.
     */
    void planCompletedRoutePlan(SigRoutePlan plan);

    /**
     * Stops the given trip.
     * @param trip
     *            The trip.
     */
    void stopTrip(Trip trip);

    /**
     * Sets the new route plan on the client.
     * @param oldPlan
     *            The old route plan
     * @param newPlan
     *            The new route plan
     */
    void onNewPlan(SigRoutePlan oldPlan, SigRoutePlan newPlan);

    /**
     * Creates new route within the client.
     * @param itineraryHandle
     *            Itinerary handle
     * @param routeHandle
     *            Route handle
     * @param type
     *            Route type
     * @return The new allocated route.
     */
    SigRoute newRoute(long itineraryHandle, long routeHandle, Route.RouteType type);

    /**
     * Gets the list of current client elements.
     * @return List of client elements.
     */
    List<SigClientRouteElement> getClientElements();

    /**
     * Adding route demo listener.
     * @param listener
     *            The route demo listener.
     */
    void addRouteDemoListener(PositionSimulationTask.RouteDemoListener listener);

    /**
     * Removing route demo listener.
     * @param listener
     *            The route demo listener.
     */
    void removeRouteDemoListener(PositionSimulationTask.RouteDemoListener listener);

    /**
     * Checks if a route demo is running.
     * @return {@code true} if a demo is running, {@code false} otherwise
     */
    boolean isRouteDemoRunning();


    /**
     * Stops the route demo if required.
     */
    void stopRouteDemoIfRequired();

    /**
     * Returns the number of plans currently being used.
     * @return the number of plans.
     */
    int getPlanCount();

    /**
     * An itinerary has been deleted.
     * @param itineraryDescription
     *            The deleted itinerary description.
     */
    void itineraryDeleted(SigItineraryDescription itineraryDescription);

    /**
     * An itinerary has been stored.
     * @param plan
     *            The plan holding the itinerary description.
     */
    void itineraryStored(SigRoutePlan plan);

    /**
     * An itinerary has been updated.
     * @param plan
     *            The plan holding the itinerary description.
     */
    void itineraryUpdated(SigRoutePlan plan);

    /**
     * Start of a demo loop.
     * @param plan
     *            The plan the loop started with.
     */
    void onDemoLoop(SigRoutePlan plan);

    /** Interface for updates on routes and route elements. */
    interface RouteProviderListener
    {

        /**
         * Notifies a route element list together with a active element.
         * @param plan
         *            Route plan.
         * @param elements
         *            List of route elements.
         * @param active
         *            Active route element.
         */
        void notifyRouteElements(SigRoutePlan plan, List<RouteElementsTask.RouteElement> elements,
                RouteElementsTask.RouteElement active);

        /**
         * Notifies an update of the active route.
         * @param plan
         *            The plan holding the route.
         * @param activeRoute
         *            Active route.
         */
        void notifyActiveRoute(SigRoutePlan plan, SigRoute activeRoute);

        /**
         * Notifies the start of the route planning.
         * @param plan
         *            The plan that has been started.
         * @param routeType
         *            Calculated route type.
         * @param criteria
         *            Route type of the calculation criteria.
         */
        void onRoutePlanningStarted(SigRoutePlan plan, Route.RouteType routeType, RoutePlan.Criteria.RouteType criteria);

        /**
         * Notifies a route planning update.
         * @param plan
         *            The plan that is used for the calculation.
         * @param percentageCompletion
         *            Percentage of the routing completed.
         * @param progressIntervalInSec
         *            Progress interval.
         */
        void onRoutePlanningProgress(SigRoutePlan plan, int percentageCompletion, long progressIntervalInSec);

        /**
         * Notifies failure of the route planning.
         * @param plan
         *            The plan that has failed.
         * @param failedDetails
         *            Detailed type of failure.
         * @param criteria
         *            Calculation criteria holding the details of the calculation.
         */
        void onRoutePlanningFailed(SigRoutePlan plan, int failedDetails, RoutePlan.Criteria criteria);

        /**
         * Notifies a route proposal.
         * @param plan
         *            The plan that carries the proposal.
         * @param route
         *            The proposed route.
         * @param avoidRoadTypes
         *            Avoid roads types which were used while calculating the route.
         */
        void notifyProposal(SigRoutePlan plan, SigRoute route, EnumSet<Road.RoadType> avoidRoadTypes);

        /**
         * Notifies an alternative route proposal.
         * @param plan
         *            The plan that has been used to calculate the route.
         * @param route
         *            The alternative route.
         * @param proposalType
         *            Proposal's type.
         * @param trafficDelay
         *            Traffic delay.
         */
        void notifyAlternativeRouteProposal(SigRoutePlan plan, SigRoute route,
                RoutePlanningTask.RoutePlanningProposalListener.ProposalType proposalType, int trafficDelay);

        /**
         * Notifies that an alternative route is updated.
         * @param plan
         *            The plan used for the calculation of the route.
         * @param route
         *            The updated route.
         * @param updateType
         *            Update type.
         */
        void notifyAlternativeRouteUpdate(SigRoutePlan plan, SigRoute route,
                RoutePlanningTask.RoutePlanningProposalListener.UpdateType updateType);
    }
}
