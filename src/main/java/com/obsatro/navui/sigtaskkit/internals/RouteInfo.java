package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;
import java.util.Set;

/**
 * SigMap provider for information abount a route.
 */
public interface RouteInfo extends Internal {

    /**
     * Obtain the instructions of a route.
     * @param route The route to query.
     * @param listener Call back which is informed when we have retrieved the instructions.
     * @param whitelist The list of instruction ids to retrieve for processing.
     */
    void getInstructions(SigRoute route, RouteInfo$InstructionListener listener, Set<Integer> whitelist);

    /**
     * Setup calls to support instruction execution triggers.
     *
     */
    void activateInstructionTriggers();

    /**
     * Remove all calls to support instruction execution triggers.
     */
    void deactivateInstructionTriggers();

    /**
     * Obtain the guidance instruction details of a route.
     * @param route The route to query.
     * @param listener Call back which is informed when we have retrieved the guidance instructions.
     * @param whitelist The list of instruction ids to retrieve for processing.
     */
    void getGuidanceInstructions(SigRoute route, RouteInfo$GuidanceInstructionListener listener, Set<Integer> whitelist);

    /**
     * Add a listener to the frameworkControlled instruction triggers.
     * @param listener the listener to add.
     */
    void addInstructionTriggersListener(RouteInfo$InstructionTriggerListener listener);

    /**
     * Removes a listener from the frameworkControlled instruction triggers.
     * @param listener the listener to remove
     */
    void removeInstructionTriggersListener(RouteInfo$InstructionTriggerListener listener);

    /**
     * Obtain a list of necessary instructions for drawing a maneuver overview.
     * @param listener The listener that receives callbacks.
     * @param whitelist The instructions that lm should only return.
     * @param route The route to query.
     */
    void getInstructionOverviews(SigRoute route, RouteInfo$InstructionOverviewListener listener, Set<Integer> whitelist);

    /**
     * Obtain a list of thumbnails for all instructions in an instruction list.
     * @param listener Call back which is informed when we have retrieved the instruction list.
     * @param route route to query.
     */
    void getInstructionListThumbnails(SigRoute route, RouteInfo$InstructionThumbnailListener listener);

    /**
     * Get safety locations along route.
     * @param route the route
     * @param startOffsetMetres start offset in metres
     * @param endOffsetMetres end offset in metres
     * @param listener the callback
     */
    void getSafetyLocations(SigRoute route, int startOffsetMetres, int endOffsetMetres, final RouteInfo$SafetyLocationListener listener);

    /**
     * Get safety locations in the area.
     * @param route The route to query.
     * @param coordinate the reference location.
     * @param listener the callback
     */
    void getSafetyLocations(SigRoute route, Wgs84Coordinate coordinate, final RouteInfo$SafetyLocationListener listener);

    /**
     * Retrieve decision point information for two routes.
     */
    void getDecisionPoint(SigRoute first, SigRoute second, RouteInfo$DecisionPointListener listener);

    /**
     * Retrieve the summary of a route against a reference route.
     */
    void getRouteSummary(SigRoute route, SigRoute routeReference);

    /**
     * Retrieves route segments that can be avoided on a particular route.
     */
    void getAvoidableRouteSegments(SigRoute route, RouteInfo$AvoidableRouteSegmentsListener listener);

    /**
     * Retrieves route eta information for a particular route.
     *
     * @param route
     * @param callback
     */
    void getETAInformation(SigRoute route, RouteInfo$ETAInformationCallback callback);

    /**
     * Start traffic incidents query for particular route.
     * @param route route to query.
     * @param listener callback listener.
     */
    void getTrafficEvents(SigRoute route, RouteInfo$TrafficEventListener listener);

    /**
     * Update information about currently requested traffic events (closeTrafficQuery first).
     * @param route route to query.
     */
    void requeryTrafficEvents(SigRoute route);

    /**
     * Closes the traffic information query for a route.
     * @param route route to query.
     */
    void closeTrafficQuery(SigRoute route);

    /**
     * Closes the safety locations information query for a route.
     * @param route route to query.
     */
    void closeSafetyLocationsQuery(SigRoute route);

    /**
     * Request for information about route objects that lie on this route.
     * Like pieces of interest and route instructions.
     * @param route the route to get info about.
     * @param listener callback for the result.
     */
    void getRouteObjectInfo(SigRoute route, RouteInfo$RouteObjectInfoListener listener);

    /**
     * Cancel request for route object information.
     * @param route route object info for this route regarding the cancellation.
     */
    void cancelRouteObjectInfoQuery(SigRoute route);

    /**
     * Cancel instruction list query.
     * @param route the route.
     */
    public void cancelInstructionListQuery(SigRoute route);

    /**
     * Cancel guidance instruction query.
     * @param route the route.
     */
    public void cancelGuidanceInstructionQuery(final SigRoute route);

    /**
     * Retrieve the map type.
     */
    void retrieveMapType(SigTaskContext context);

    /**
     * Add a list of routes as being valid route alternatives to a routeplan.
     * @param routePlan route plan.
     * @param routes routes alternatives.
     * @param callback callback listener.
     */
    void updateRouteSummaries(SigRoutePlan routePlan, List<Route> routes, RouteInfo$RouteSummaryUpdateListener callback);
}
