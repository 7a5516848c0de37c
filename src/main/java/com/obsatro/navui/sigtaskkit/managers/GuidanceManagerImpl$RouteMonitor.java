/*
 * Groups four per-route helpers for one route and forwards calls to them: a segment monitor, an
 * instruction monitor, a traffic manager and a safety location manager. The instruction monitor is
 * given the segment monitor, so instruction handling and segment lookups work from the same
 * segment state. Only the instruction monitor is started in the constructor. Traffic and safety
 * queries are issued only when setActive is called. A progress offset passed to onRouteProgress
 * reaches all four helpers in one call, and clear tears all four down. GuidanceManagerImpl keeps
 * one instance per route handle and reaches each helper only through these delegating methods.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.guidance.InstructionMonitor;
import com.obsatro.navui.sigtaskkit.managers.guidance.InstructionMonitor$NextInstructionListener;
import com.obsatro.navui.sigtaskkit.managers.guidance.InstructionMonitor$SupplementalGuidanceListener;
import com.obsatro.navui.sigtaskkit.managers.guidance.RouteSegmentMonitor;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener;
import com.obsatro.navui.taskkit.route.RouteSegment;

import java.util.List;

/**
 * Class that monitor routes. The routeMonitors keeps properties set on the active route.
 */
class GuidanceManagerImpl$RouteMonitor {

    /**
     * The route that is being monitored.
     */
    private final SigRoute route;

    /**
     * The segment monitor.
     */
    private final RouteSegmentMonitor segmentMonitor;

    /**
     * The instruction monitor for adding navigation instruction listener.
     */
    private final InstructionMonitor instructionMonitor;

    /**
     * The traffic monitor for adding traffic listener.
     */
    private final GuidanceManagerImpl$TrafficManager trafficManager;

    /**
     * The traffic handler for adding active route safety location listener.
     */
    private final GuidanceManagerImpl$SafetyLocationManager safetyLocationManager;

    /**
     * RouteMonitor handles updates to different kind of progress dependent interest areas such
     * as driving instructions, traffic and safety locations.
     * @param newRoute the new route that is being monitored
     * @param context The context in which to run
     * @param naListener Instruction listener.
     * @param ittListener Instruction trigger listener.
     * @param sgListener Supplemental guidance listener.
     * @param trafficListener Route traffic listener.
     * @param safetyLocationListener Safety locations listener.
     */
    GuidanceManagerImpl$RouteMonitor(final SigRoute newRoute,
                 final SigTaskContext context,
                 final InstructionMonitor$NextInstructionListener naListener,
                 final RouteGuidanceTask$InstructionTriggerListener ittListener,
                 final InstructionMonitor$SupplementalGuidanceListener sgListener,
                 final GuidanceManager$RouteTrafficListener trafficListener,
                 final GuidanceManager$ActiveRouteSafetyLocationListener safetyLocationListener) {
        // The route is assigned first because every helper built below is constructed from this
        // field.
        route = newRoute;
        // Built before the instruction monitor because that monitor takes it as a constructor
        // argument.
        segmentMonitor = new RouteSegmentMonitor(route);
        instructionMonitor = new InstructionMonitor(route, context, segmentMonitor, naListener, ittListener, sgListener);
        // Started right away, unlike the traffic and safety managers, whose start methods do
        // nothing and whose queries only begin in setActive.
        instructionMonitor.start();
        // Resolves RouteInfo and CurrentPositionManager through the static dependency registry of
        // GuidanceManagerImpl. Its state stays INIT, so traffic callbacks are ignored until
        // setActive.
        trafficManager = new GuidanceManagerImpl$TrafficManager(route, context, GuidanceManagerImpl.dependencies,
                trafficListener);
        // The constructor only looks up RouteInfo and calls retrieveMapType. No safety location
        // query is opened until setActive.
        safetyLocationManager = new GuidanceManagerImpl$SafetyLocationManager(route, context, safetyLocationListener);
    }

    public final Instruction getCurrentInstruction() {
        return instructionMonitor.getCurrentInstruction();
    }

    public final SigInstruction getGuidanceInstruction() {
        return instructionMonitor.getGuidanceInstruction();
    }

    public final void dismissGuidanceInstruction() {
        instructionMonitor.dismissGuidanceInstruction();
    }

    final SigRoute getRoute() {
        return route;
    }

    /**
     * The flag gates only the instruction monitor; traffic, safety and segment monitoring are
     * activated in every case. GuidanceManagerImpl passes false for AB routes. Traffic activation
     * calls getTrafficEvents, and safety activation calls getSafetyLocations with -1, -1.
     */
    public final void setActive(final boolean shouldActivateInstructionMonitor) {
        if (shouldActivateInstructionMonitor) {
            instructionMonitor.setActive();
        }
        trafficManager.setActive();
        safetyLocationManager.setActive();
        segmentMonitor.setActive();
    }

    /**
     * Clearing the traffic manager cancels its pending refresh and closes its query if one was
     * opened. Clearing the safety manager marks it CLEARED, so any late safety callbacks are
     * dropped.
     */
    public final void clear() {
        instructionMonitor.clear();
        trafficManager.clear();
        safetyLocationManager.clear();
        segmentMonitor.clear();
    }

    public final Instruction getNextInstruction() {
        return instructionMonitor.getNextInstruction();
    }

    final int getNextInstructionDistance() {
        return instructionMonitor.getNextInstructionDistance();
    }

    /**
     * Returns the traffic manager's stored list as is. It is empty before the first update or
     * after clear; otherwise it is the copy taken by updateIncidents.
     */
    final List<SigTrafficIncident> getTrafficIncidents() {
        return trafficManager.getIncidents();
    }

    final List<SigSafetyLocation> getSafetyLocations() {
        return safetyLocationManager.getSafetyLocations();
    }

    /**
     * All four helpers receive the same offset, in the order instruction, traffic, safety,
     * segment.
     */
    public final void onRouteProgress(final int progress) {
        instructionMonitor.onRouteProgress(progress);
        trafficManager.onRouteProgress(progress);
        safetyLocationManager.onRouteProgress(progress);
        segmentMonitor.onRouteProgress(progress);
        // The plan is advanced only for the active route, and only while its plan is not invalid,
        // so alternative routes never move the shared plan.
        if (route.isActive() && !route.getPlan().isInvalid()) {
            // the plan of the active route follows the progress as well
            route.getPlan().onRouteProgress(progress);
        }
    }

    public final void fetchInstructionForDisplay(final SigInstruction instruction,
                                                 final GuidanceManager$InstructionListener instructionListener) {
        instructionMonitor.fetchInstructionForDisplay(instruction, instructionListener);
    }

    public final void fetchNextInstructionForDisplay(final SigInstruction instruction,
                                                     final GuidanceManager$InstructionListener instructionListener) {
        instructionMonitor.fetchNextInstructionForDisplay(instruction, instructionListener);
    }

    public final List<SigInstruction> getInstructions() {
        return instructionMonitor.getInstructions();
    }

    public final void addFixedRouteSegment(final SigAvoidableRouteSegment segment) {
        segmentMonitor.addFixedSegment(segment);
    }

    /**
     * GuidanceManagerImpl.onRouteTrafficUpdated calls clearTrafficRouteSegments first and then
     * this method once per current incident, so the traffic segments track the latest incident
     * list.
     */
    public final void addTrafficRouteSegment(final SigAvoidableRouteSegment segment) {
        segmentMonitor.addTrafficSegment(segment);
    }

    public final void clearTrafficRouteSegments() {
        segmentMonitor.clearTrafficSegments();
    }

    public final RouteSegment getRouteSegmentById(final int sourceId) {
        return segmentMonitor.getRouteSegmentById(sourceId);
    }

    public final Instruction getInstructionByIndex(final int instructionIndex) {
        return instructionMonitor.getInstructionByIndex(instructionIndex);
    }
}
