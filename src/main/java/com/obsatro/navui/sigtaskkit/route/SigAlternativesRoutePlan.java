/*
 * Plans replacement routes for a parent plan. It asks the planner for two alternatives and does
 * not report completion until every route has finished and answered a location request along it.
 * onRoute registers each route handle as not yet located, and processRoadTypes and
 * notifyFasterRouteFound request a location at a fraction of the route's travel distance.
 * onLocationAlongRoute marks the handle, and setInvalid2 reports 100% progress once all routes
 * qualify. When a route is chosen while the plan is active, activateRoute turns it into a new
 * current plan, hands that plan to the route plan manager and destroys the parent, deferring
 * activation through a DestructionMonitor where needed.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute$RouteLocationListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

/**
 * <p>
 * Replanning that retrieves up to two alternative routes.
 * </p>
 */
public class SigAlternativesRoutePlan extends SigABRoutePlan implements SigRoute$RouteLocationListener {
    /**
     * whether a location along the route has been received, per route handle
     */
    private final Map<Long, Boolean> locationReached = new HashMap<Long, Boolean>();
    /**
     * Set to true once 100% progress has been reported and never reset here, so setInvalid2 sends
     * that notification at most once.
     */
    private boolean alternativesComplete = false;

    /**
     * constructor for a plan based on an itinerary
     * 
     * @param logHandle
     *        task context
     * @param itin
     *        itinerary defining the inputs for the trip
     */
    public SigAlternativesRoutePlan(SigTaskContext logHandle, Itinerary itin) {
        super(logHandle, itin);
    }

    /**
     * constructor for a plan based on an existing plan
     * 
     * @param parentRoutePlan
     *        parent route plan.
     */
    public SigAlternativesRoutePlan(SigRoutePlan parentRoutePlan) {
        super(parentRoutePlan);
    }

    public SigAlternativesRoutePlan(SigRoutePlan combinedPlan, boolean fastestFirst) {
        super(combinedPlan, fastestFirst);
    }

    @Override
    public boolean setParentPlan(SigRoutePlan parentPlan) {
        // Behaviour follows whether a parent exists: no parent gives REPLACE and any parent gives
        // OBSCURE; the superclass result is returned unchanged.
        if (null == parentPlan) {
            setBehaviour(Trip.TripBehaviour.REPLACE);
        } else {
            setBehaviour(Trip.TripBehaviour.OBSCURE);
        }
        return super.setParentPlan(parentPlan);
    }

    @Override
    public void onRoutePlanningFinished(int result) {
        // If planning finishes before progress reached 100, progress is set from result against a
        // maximum of 100 and completion is rechecked; later calls from onLocationAlongRoute or
        // removeRoute recheck it again once getProgress() reads 100.
        if (getProgress() < 100) {
            setProgress(result, 100);
            setInvalid2();
        }
        super.onRoutePlanningFinished(result);
    }

    @Override
    public void removeRoute(SigRoute route) {
        // The handle is dropped first so the map only tracks routes still in the plan, and with
        // progress at 100 the remaining routes may now all qualify, hence the recheck.
        locationReached.remove(route.getRouteHandle());
        super.removeRoute(route);
        if (getProgress() == 100) {
            setInvalid2();
        }
    }

    /**
     * These two overrides do nothing, so the superclass handling of these guidance notices is not
     * run for this plan.
     */
    @Override
    public void notifyRouteAvailableForGuidance(SigRoute route) {
    }

    @Override
    public void notifyRouteActiveForGuidance(SigRoute route) {
    }

    @Override
    public void onRoute(long planId, Long handle, Route.RouteType type) {
        // Each new route starts as not yet located; a null handle is skipped because the map is
        // keyed by handle.
        if (null != handle) {
            locationReached.put(handle, false);
        }
        super.onRoute(planId, handle, type);
    }

    @Override
    public void onRoutePlanningProgress(int maxPercent, int percent) {
        // Reports below 100 are forwarded, but a report of 100 is dropped, because 100% is
        // announced only by setInvalid2 once the routes are located.
        if (percent < 100) {
            super.onRoutePlanningProgress(maxPercent, percent);
        }
    }

    /**
     * Reports 100% progress once, when every route is complete and has received its location along the route.
     */
    private void setInvalid2() {
        // For example, with two routes where the first is complete and located but the second
        // still waits for its location, the loop stops at the second and nothing is reported; the
        // later onLocationAlongRoute for the second, with progress at 100, triggers the
        // notification.
        if (false == alternativesComplete) {
            boolean completed = true;
            for (SigRoute route : getRoutes()) {
                if (false == (route.complete() && locationReached.get(Long.valueOf(route.getRouteHandle())))) {
                    completed = false;
                    break;
                }
            }
            if (completed) {
                alternativesComplete = true;
                notifyRoutePlanningProgress(100);
            }
        }
    }

    @Override
    public List<Route> getAlternativeRoutes() {
        // Until getProgress() reaches 100 an empty immutable list is returned instead of the
        // superclass list.
        if (getProgress() < 100) {
            return Collections.emptyList();
        } else {
            return super.getAlternativeRoutes();
        }
    }

    @Override
    protected void processRoadTypes(SigRoute route, EnumSet<Road.RoadType> roadTypes) {
        // request the location halfway along the route
        route.getLocationAtRouteOffset((int) (route.getRouteSummary().getTravelDistance() * 0.5f), this);
        // The int cast truncates the float product, so a travel distance of 8001 asks for offset
        // 4000; the answer comes back through onLocationAlongRoute with this plan as listener, and
        // the superclass road-type handling still runs afterwards.
        super.processRoadTypes(route, roadTypes);
    }

    @Override
    protected final void notifyFasterRouteFound(SigRoute route,
            RoutePlanningTask.RoutePlanningProposalListener.ProposalType proposalType, int timesaving) {
        // The route count picks the fraction: with exactly two routes a travel distance of 12000
        // gives offset 3000, otherwise 9000. proposalType and timesaving are not used; this
        // override only issues the location request.
        int offset;
        // check which request for location
        if (2 == getRoutes().size()) {
            // first alt location at 25%
            offset = (int) (route.getRouteSummary().getTravelDistance() * 0.25f);
        } else {
            // second alt location at 75%
            offset = (int) (route.getRouteSummary().getTravelDistance() * 0.75f);
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder().append("getLocationAtRouteOffset(").append(getConstructionHandle()).append(",")
                    .append(route.getRouteHandle()).append(",").append(offset).append(")");
        }
        route.getLocationAtRouteOffset(offset, this);
    }

    @Override
    public void onLocationAlongRoute(SigRoute route) {
        // Answers arriving after the plan became invalid are ignored and leave the handle
        // unmarked.
        if (isInvalid()) {
            return;
        }
        locationReached.put(route.getRouteHandle(), true);
        // Earlier answers are only recorded here and are counted when setInvalid2 later runs.
        if (getProgress() == 100) {
            setInvalid2();
        }
    }

    @Override
    protected final void onRouteChanged(SigRoute route) {
        // Main routes take the superclass path; an alternative with a valid reference goes to
        // notifyFasterRouteFound with its time difference truncated to int, which here only
        // requests a location.
        if (!route.isAlternative()) {
            super.onRouteChanged(route);
        } else if (hasValidReference(route)) {
            notifyFasterRouteFound(route, RoutePlanningTask.RoutePlanningProposalListener.ProposalType.FASTER,
                    route.getTimeDifference().intValue());
        }
    }

    @Override
    protected final boolean shouldCheckCriteria() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Creates a planner associated with this plan
     */
    @Override
    public void createRoutePlan() {
        SigRouteCriteria critToUse = (SigRouteCriteria) getCriteria();
        // The algorithm choice is read from settings only when a settings manager exists; two
        // alternatives are requested in every case.
        if (null != getSettingsManager()) {
            critToUse.useECompass(getSettingsManager().getFindAlternativesAlgorithm()
                    == SystemSettingsConstants.AlternativeRouteAlgorithm.ECOMPASS);
        }
        critToUse.setNumberOfAlternatives(2);

        SigRoutePlan parent = getParentPlan();
        // Without a live parent there is nothing to find alternatives for, so the plan fails with
        // code 9 and super.createRoutePlan is never reached.
        if (null == parent || parent.isInvalid()) {
            failPlan(null, 9);
        } else {
            SigRouteCriteria parentCritToUse = (SigRouteCriteria) parent.getCriteria();
            final SigRoute parentRoute = parent.getRoute();
            // The parent's route becomes the reference handle when the parent uses avoid criteria
            // (after old avoid references are cleared) or route-based alternatives; if the parent
            // has no route, or neither case applies, no handle is set.
            if (null != parentRoute) {
                if (parentCritToUse.isAvoidCriteria()) {
                    critToUse.clearAvoidReferences();
                    critToUse.setRouteHandle(parentRoute);
                } else if (parentCritToUse.getAlternativeCriteriaType()
                        == SigRouteCriteria$AlternativeCriteriaType.ROUTE_BASED) {
                    critToUse.setRouteHandle(parentRoute);
                }
            }
            super.createRoutePlan();
        }
    }

    /**
     * Activate a route once planned
     * 
     * @param route
     *        : the route to be activated
     */
    @Override
    public void activateRoute(SigRoute route) {
        // An inactive plan activates normally; once active, choosing a route replaces the parent
        // with a new current plan built from that route.
        if (!isActive()) {
            super.activateRoute(route);
        } else if (isActive()) {
            SigRoutePlan parent = getParentPlan();
            // A combined plan keeps its association with the parent; any other plan is detached
            // first.
            if (!isCombined()) {
                parent.removeAssociatedPlan(this);
            }
            if (parent instanceof SigABRoutePlan) {
                // This is read before conversion: an alternative route is activated only after the
                // parent reaches INVALID, when the DestructionMonitor makes the new plan current
                // again and sets the route activating.
                final boolean delayUntilRouteActive = route.isAlternative();
                final SigABRoutePlan pln = convertToSigABRoutePlan(route);
                // The new plan gets the parent's criteria through copy(), with zero alternatives
                // and eCompass switched off.
                SigRouteCriteria pCrit = (SigRouteCriteria) parent.getCriteria().copy();
                pCrit.setNumberOfAlternatives(0);
                pCrit.useECompass(false);
                pln.setCriteria(pCrit);
                pln.setBehaviour(Trip.TripBehaviour.IS_CURRENT);
                getRoutePlanManager().onNewPlan(this, pln);
                if (delayUntilRouteActive) {
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder().append("setActivating(").append(getConstructionHandle()).append(",")
                                .append(route.getRouteHandle()).append(")");
                    }
                    // The monitor is added before destroyPlan so it is already listening if
                    // destruction moves the parent to INVALID.
                    parent.addStateChangeListener(new SigAlternativesRoutePlan$DestructionMonitor(this, pln, route));
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder().append("destroyPlan(").append(getConstructionHandle()).append(",")
                                .append(parent.getConstructionHandle()).append(")");
                    }
                    parent.destroyPlan(true);
                } else {
    
                    // A main route is activated on the new plan straight away, and only then is
                    // the parent destroyed.
                    pln.activateRoute(route);
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder().append("destroyPlan(").append(getConstructionHandle()).append(",")
                                .append(parent.getConstructionHandle()).append(")");
                    }
                    parent.destroyPlan(true);
                }
            } else {
                final Trip parentTrip = parent.getTrip();
                // For a parent that is not an A-B plan, the trip's itinerary is removed as an
                // arrival listener from the parent's itinerary before the new plan takes over.
                parent.getItinerary().removeItineraryPointArrivalListener(parentTrip.getItinerary());
    
                final SigRoutePlan pln = convertToSigRoutePlan(route);
                SigRouteCriteria pCrit = (SigRouteCriteria) parent.getCriteria().copy();
                pCrit.setNumberOfAlternatives(0);
                pCrit.useECompass(false);
                pln.setCriteria(pCrit);
                pln.setBehaviour(Trip.TripBehaviour.IS_CURRENT);
                getRoutePlanManager().onNewPlan(this, pln);
                // A parent already in STARTED passes that state on by forcing the new plan
                // started.
                if (parent.getState() == SigRoutePlan$State.STARTED) {
                    pln.setForceStarted();
                }
                // In this branch activation always waits for the monitor, which calls
                // activateRoute on the new plan unless the converted plan is itself an A-B plan.
                parent.addStateChangeListener(new SigAlternativesRoutePlan$DestructionMonitor(this, pln, route));
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder().append("destroyPlan(").append(getConstructionHandle()).append(",")
                            .append(parent.getConstructionHandle()).append(")");
                }
                parent.destroyPlan(true);
            }
        }
    }

    @Override
    public void destroyPlan() {
        destroyPlan(true);
    }

    @Override
    public void destroyPlan(boolean notify) {
        // Before its own destruction the plan detaches from its parent and calls reinstatePlan on
        // it; with no parent only the superclass runs.
        SigRoutePlan parent = getParentPlan();
        if (null != parent) {
            parent.removeAssociatedPlan(this);
            parent.reinstatePlan();
        }
        super.destroyPlan(notify);
    }

    @Override
    protected final boolean isAcceptableAlternative(SigRoute alternative) {
        // no filtering for alternative plans
        return true;
    }

    @Override
    public boolean setsDeparturePoint() {
        return false;
    }
}
