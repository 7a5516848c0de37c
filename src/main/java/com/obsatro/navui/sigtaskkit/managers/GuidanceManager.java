package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SupplementalInstructionListener;
import com.obsatro.navui.taskkit.route.RouteSegment;

import java.util.List;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

/**
 * Calculates routes and exposes guidance information on these routes.
 */
public interface GuidanceManager extends TaskKitManager {

    /**
     * Add a highwayexit listener.
     * 
     * @param listener the listener to be added, or null.
     * @category Route
     */
    void addHighwayExitInformationListener(GuidanceManager$HighwayExitInformationListener listener);
    
    /**
     * @category Notifications
     * @param listener the listener to be added.
     */
    void addLocationWarningListener(RouteElementsTask.LocationWarningListener listener);

    /**
     * Adds a listener to receive supplemental instruction updates.
     * 
     * @param listener the supplemental guidance listener.
     * @category Notifications
     */
    void addSupplementalGuidanceListener(RouteGuidanceTask$SupplementalInstructionListener listener);

    /**
     * @category Notifications
     * @param listener the listener to be added.
     */
    void addInstructionTriggerListener(RouteGuidanceTask$InstructionTriggerListener listener);

    /**
     * Add a next instruction listener.
     * 
     * @param listener the listener to be added, or null.
     * @category Route
     */
    void addNextInstructionListener(RouteGuidanceTask$NextInstructionListener listener);

    /**
     * @param listener the listener to be added.
     * @category Route
     */
    void addRouteProgressListener(RouteGuidanceTask$RouteProgressListener listener);

    /**
     * @param listener the listener to be added.
     * @category Traffic
     */
    void addRouteTrafficListener(GuidanceManager$RouteTrafficListener listener);

    /**
     * @param routeArrivalListener the listener to be added.
     * @category Route
     */
    void addRouteArrivalListener(RouteGuidanceTask$RouteArrivalListener routeArrivalListener);

    /**
     * @param activeRouteTrafficListener the listener to be added.
     * @category Traffic
     */
    void addActiveRouteTrafficListener(GuidanceManager$ActiveRouteTrafficListener activeRouteTrafficListener);

    /**
     * @param activeRouteSafetyLocationListener the listener to be added.
     * @category Safety
     */
    void addActiveRouteSafetyLocationListener(GuidanceManager$ActiveRouteSafetyLocationListener activeRouteSafetyLocationListener);

    /**
     * @category Route
     * @param listener the listener to be removed.
     */
    void removeNextInstructionListener(RouteGuidanceTask$NextInstructionListener listener);

    /**
     * @category Route
     * @param routeArrivalListener the listener to be removed.
     */
    void removeRouteArrivalListener(RouteGuidanceTask$RouteArrivalListener routeArrivalListener);

    /**
     * @category Notifications
     * @param listener the listener to be removed.
     */
    void removeSupplementalGuidanceListener(RouteGuidanceTask$SupplementalInstructionListener listener);

    /**
     * @category Notifications
     * @param listener the listener to be removed.
     */
    void removeInstructionTriggerListener(RouteGuidanceTask$InstructionTriggerListener listener);

    /**
     * Remove a highwayexit listener.
     * 
     * @param listener the listener to be removed, or null.
     * @category Route
     */
    void removeHighwayExitInformationListener(GuidanceManager$HighwayExitInformationListener listener);
    
    /**
     * @category Notifications
     * @param listener the listener to be removed.
     */
    void removeLocationWarningListener(RouteElementsTask.LocationWarningListener listener);

    /**
     * @category Route
     * @param routeProgressListener the listener to be removed.
     */
    void removeRouteProgressListener(RouteGuidanceTask$RouteProgressListener routeProgressListener);

    /**
     * @param listener the listener to be removed.
     * @category Traffic
     */
    void removeRouteTrafficListener(GuidanceManager$RouteTrafficListener listener);

    /**
     * @param activeRouteTrafficListener the listener to be removed.
     * @category Traffic
     */
    void removeActiveRouteTrafficListener(GuidanceManager$ActiveRouteTrafficListener activeRouteTrafficListener);

    /**
     * @param activeRouteSafetyLocationListener the listener to be removed.
     * @category Safety
     */
    void removeActiveRouteSafetyLocationListener(GuidanceManager$ActiveRouteSafetyLocationListener activeRouteSafetyLocationListener);

    /**
     * Get the distance remaining for the active route in meters.
     * 
     * @category Route
     * @return the distance remaining for the active route in meters or -1 if the distance remaining is unknown.
     */
    int getActiveRouteDistanceRemaining();

    /**
     * Get the distance traveled for the active route in meters.
     * 
     * @category Route
     * @return the distance traveled for the active route in meters or -1 if the distance remaining is unknown.
     */
    int getActiveRouteDistanceTraveled();

    /**
     * Get a list of information about upcoming highway exits.
     * 
     * @category Route
     * @return a list of highway exit information objects.
     */
    List<HighwayExitInfo> getActiveRouteHighwayExitInformation();

    /**
     * Get the route offset where the end of this route is located.
     * 
     * @category Route
     * @return the route offset or -1 if the route offset is unknown.
     */
    int getActiveRouteRouteOffset();

    /**
     * Get a list of current fresh safety locations for the active route.
     * 
     * @category Safety
     * @return a list of current safety information.
     */
    List<SigSafetyLocation> getActiveRouteSafetyLocations();

    /**
     * Get the time remaining for the active route in seconds.
     * 
     * @category Route
     * @return the time remaining for the active route in seconds or -1 if the time remaining is unknown.
     */
    int getActiveRouteTimeRemaining();

    /**
     * Get a list of current fresh traffic incidents for the active route.
     * 
     * @category Traffic
     * @return a list of the current traffic incidents on the active route.
     */
    List<SigTrafficIncident> getActiveRouteTrafficIncidents();

    /**
     * Gets the current instruction if there is one.
     * 
     * @return the instruction or null
     * @category Guidance
     */
    Instruction getCurrentInstruction();

    /**
     * Get the current distance to the destination {@link RouteGuidanceTask$RouteProgressListener$ETA}, this uses the active route to calculate.
     * 
     * @category Route
     * @return displays ETA for active route.
     */
    RouteGuidanceTask$RouteProgressListener$ETA getDestinationETA();

    /**
     * Get the current distance to the destination {@link RouteGuidanceTask$RouteProgressListener$ETA}, this uses the passed route to calculate.
     * 
     * @param route defines the route for which we need to perform the calculation.
     * @category Route
     * @return an {@link RouteGuidanceTask$RouteProgressListener$ETA} object.
     */
    RouteGuidanceTask$RouteProgressListener$ETA getDestinationETA(Route route);

    /**
     * Gets a current reference to an {@link Instruction} that can be used in Guidance related operations such as replay.
     * 
     * @category Guidance
     * @return the instruction or null
     */
    Instruction getGuidanceInstruction();

    /**
     * Gets the instruction matching the specified <code>index</code>.
     * 
     * @param route the route for which the instruction is requested.
     * @param index the index of the requested instruction (zero based).
     * @see #getInstructions(SigRoute)
     * @category Route
     */
    Instruction getInstructionByIndex(SigRoute route, int index);

    /**
     * Gets all {@link Instruction}s available on the current route.
     * 
     * @param route the route for which the instructions are requested
     * @return the list of instructions
     * @category Route
     */
    List<SigInstruction> getInstructions(SigRoute route);

    /**
     * Gets the next instruction if there is one.
     * 
     * @return the instruction or null
     * @category Guidance
     */
    Instruction getNextInstruction();

    /**
     * Gives the distance to the next Instruction. Value of -1 means that there is no upcoming instruction.
     * 
     * @return int distance. Or -1 if there is no upcoming instruction.
     * @category Route
     */
    int getNextInstructionDistance();

    /**
     * Get a list of ETA's for the list of way points for the current active route from the navigation engine.
     * 
     * @return a List of ETA object for each destination.
     * @category Route
     */
    List<RouteGuidanceTask$RouteProgressListener$ETA> getWayPointETAs();

    /**
     * Gets the route segment with the given id.
     * 
     * @category Route
     * @param route sig route object for which to return routesegment.
     * @param routeSegmentId the id of the required route segment
     * @return the routesegment with the requested id, or null when no such route segment is found
     */
    RouteSegment getRouteSegmentById(SigRoute route, int routeSegmentId);

    /**
     * Returns the total list of traffic incidents that have been encountered for this route. Returns an empty list if none were
     * found.
     * 
     * @param route sig route object for which to return traffic incidents.
     * @return a list of {@link SigTrafficIncident} objects.
     * @category Traffic
     */
    List<SigTrafficIncident> getRouteTrafficIncidents(SigRoute route);

    /**
     * Add a fixed segment to the route. Fixed segments cannot be avoided.
     * 
     * @category Avoidability
     * @param route the {@link SigRoute} to add the fixed segments to
     * @param routeSegment the segment to add
     */
    void addFixedRouteSegment(SigRoute route, SigAvoidableRouteSegment routeSegment);

    /**
     * Add a traffic segment to the route.
     * 
     * @category Avoidability
     * @param route the {@link SigRoute} to add the traffic segments to
     * @param routeSegment the {@link SigAvoidableRouteSegment} to add as part of the calculation.
     * 
     */
    void addTrafficRouteSegment(SigRoute route, SigAvoidableRouteSegment routeSegment);

    /**
     * Clear of added traffic segments.
     * 
     * @category Avoidability
     * @param route the {@link SigRoute} to remove the segments from
     */
    void clearTrafficRouteSegments(SigRoute route);

    /**
     * Guidance has notified that route has become invalidated (route no longer exists)
     * @param route to decache.
     * @category Route
     */
    void onRouteInvalidated(SigRoute route);

    /**
     * Route is activated: start getting guidance info on this route.
     * 
     * @param route the route
     * @category Route
     */
    void onRouteActivated(SigRoute route);

    /**
     * @param route the route
     * @category Route
     */
    void onRoute(SigRoute route);

    /**
     * Called when the given route has been arrived at.
     * 
     * @param route the route
     * @category Route
     */
    void onRouteArrival(SigRoute route);

    /**
     * Dismisses the current supplemental guidance instruction.
     * 
     * @category Notifications
     */
    void dismissSupplementalGuidanceInstruction();

    /**
     * Fetches the <code>instruction</code> of the given <code>route</code> from the navigation engine. This operation is not
     * intended to be used for guidance; rather to fetch representations of previous instructions, for replay or in order to
     * 'preview' instructions.
     * 
     * @param route the route to retrieve the instruction from
     * @param instruction the instruction to retrieve
     * @param listener the instruction listener to inform of the result
     * @category Guidance
     */
    void fetchInstructionForDisplay(SigRoute route, SigInstruction instruction, GuidanceManager$InstructionListener listener);

    /**
     * Fetches the next instruction of the given instruction on the given <code>route</code> from the navigation engine. This
     * operation is not intended to be used for guidance; rather to fetch representations of previous instructions, for replay
     * or in order to 'preview' instructions.
     * 
     * @param route the route to retrieve the instruction from
     * @param currentInstruction the current instruction to retrieve the next instruction from
     * @param listener returns the next instruction when found
     * @category Guidance
     */
    void fetchNextInstructionForDisplay(SigRoute route, SigInstruction currentInstruction, GuidanceManager$InstructionListener listener);

}
