/*
 * Plans up to two alternatives to the parent plan's active route by running two sub-plans whose
 * criteria are copies of the parent's. The primary avoids a road block on the current route; the
 * secondary avoids a distance ahead and is only started after the primary has a proposal or has
 * failed. Each sub-plan's proposal is tracked by a handler in proposalHandlers, and handler
 * callbacks and planning failures call buildPlan2. buildPlan2 marks the plan resolved once both
 * handlers are complete, then either reports full progress or falls back to the parent's
 * findAlternatives. Parent deviation, destruction and activation detach this plan from its parent
 * and stop the handlers.
 */
package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$DecisionPointListener;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$ReplanningStateChangeListener;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

/**
 * Defines a route planning plan that is used for finding alternatives to the active route.
 *
 */
public class SigAvoidRoadBlockRoutePlan extends SigContainerRoutePlan
                                        implements SigRoutePlan$ReplanningStateChangeListener
{
    /**
     * Fetched in init and used only to ask for the decision point between the primary and the
     * secondary proposal.
     */
    private RouteInfo routeInfo;

    /**
     * Null until the first extendBoundingBox call; buildPlan2 treats a null box as no valid route
     * found.
     */
    BoundingBox boundingBox;
    /**
     * One handler per criteria, replaced on every put for the same key. buildPlan2 waits until at
     * least two entries exist and all report complete, so both the primary and the secondary
     * criteria must be entered before the plan can resolve.
     */
    final Map<SigRouteCriteria, SigAvoidRoadBlockRoutePlan$AvoidProposalHandler> proposalHandlers = new HashMap<SigRouteCriteria, SigAvoidRoadBlockRoutePlan$AvoidProposalHandler>();

    /**
     * Boolean field that indicates whether the plan has been resolved.
     * <p>
     * The plan is resolved once all proposal handlers are complete. If no valid proposal was found at that point and
     * the settings allow it, the findAlternatives method is invoked.
     * </p>
     */
    boolean resolved;

    /**
     * Creates a new SigAvoidRoadBlockRoutePlan with the specified task context and itinerary.
     *
     * @param taskContext the task context
     * @param itinerary   the waypoints list
     */
    public SigAvoidRoadBlockRoutePlan(SigTaskContext taskContext, Itinerary itinerary)
    {
        super(taskContext, itinerary);
        
        resolved = false;
        init();
    }

    /**
     * Creates a new instance as a copy of the given route plan.
     *
     * @param copy the route plan to be copied
     */

    public SigAvoidRoadBlockRoutePlan(SigRoutePlan copy)
    {
        super(copy);
        
        resolved = false;
        init();
    }

    public SigAvoidRoadBlockRoutePlan(SigRoutePlan copy, boolean copyRoute)
    {
        super(copy, copyRoute);
        
        resolved = false;
        init();
    }

    /**
     * Each constructor calls this after super; the RouteInfo handler it stores is needed by
     * doBetterRouteProposal for decision-point queries.
     */
    public void init()
    {
        routeInfo = getTaskContext().getInternalsProvider().getInternalHandler(RouteInfo.class);
        routeInfo.retrieveMapType(getTaskContext());
    }

    @Override
    public long getConstructionHandle()
    {
        return -2L;
    }

    @Override
    public void createRoutePlan()
    {
        // Requires a parent plan, which is used unchecked. A replanning parent fails this plan
        // with the DEVIATING code, and no criteria are added.
        SigRoutePlan parentPlan = getParentPlan();
        if (parentPlan.isReplanning())
        {
            // planning is only done when the parent is not replanning
            failPlan(null, SigContainerRoutePlan.FailureCode.DEVIATING.getCode());
        }
        else
        {
            // Registered before planning so onDeviationState hears of the parent's deviation;
            // destroyPlan, setParentPlan(null) and onDeviationState remove it again.
            parentPlan.addReplanningStateChangeListener(this);
            
            // copy the parent plan's criteria without its avoid references
            final SigRouteCriteria criteria1 = ((SigRouteCriteria) parentPlan.getCriteria().copy());
            if (criteria1.isAvoidCriteria())
            {
                criteria1.clearAvoidReferences();
            }
            
            // A second, separate copy, so the avoid settings later given to the secondary do not
            // touch the primary's criteria object.
            final SigRouteCriteria criteria2 = ((SigRouteCriteria) parentPlan.getCriteria().copy());
            if (criteria2.isAvoidCriteria())
            {
                criteria2.clearAvoidReferences();
            }

            // The rest of the class treats index 0 of getCriteriaForContainer() as the primary
            // criteria and index 1 as the secondary.
            addCriteriaToContainer(criteria1);
            addCriteriaToContainer(criteria2);
            
            super.createRoutePlan();
        }
    }

    @Override
    public void destroyPlan(boolean invalidate)
    {
        // first do reinstate on parent plan and remove listener
        SigRoutePlan parentPlan = getParentPlan();
        // Detaching comes first, so the parent stops notifying this plan and is reinstated before
        // the handlers stop and super destroys this plan.
        if (parentPlan != null)
        {
            parentPlan.removeReplanningStateChangeListener(this);
            parentPlan.removeAssociatedPlan(this);

            if (Log.messageSequenceChartEnabled)
            {
                StringBuilder msg = new StringBuilder("reinstatePlan(");
                msg.append(getConstructionHandle()).append(",").append(parentPlan.getConstructionHandle()).append(")");
            }

            parentPlan.reinstatePlan();
        }

        // Stopping unregisters each handler from its proposal, so no guidance-overview callback
        // reaches the destroyed plan.
        for (SigAvoidRoadBlockRoutePlan$AvoidProposalHandler listener : proposalHandlers.values())
        {
            if (listener != null)
            {
                listener.stop();
            }
        }

        super.destroyPlan(invalidate);
    }

    @Override
    public boolean equals(Object o)
    {
        return super.equals(o);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public List<SigRoute> getRoutes()
    {
        final List<SigRoute> routes = new ArrayList<SigRoute>();

        // Yields an empty list when setInvalid2() returns true or there is no active route;
        // otherwise the active route comes first, followed by up to two completed proposals.
        if (!setInvalid2())
        {
            final SigRoute activeRoute = getRoute();
            if (activeRoute != null)
            {
                routes.add(activeRoute);
                routes.addAll(getAlternativeRoutes(true));
            }
        }

        return routes;
    }

    /**
     * Returns the completed proposal corresponding to the given criteria.
     * 
     * @param criteria the criteria for which a completed proposal should have been found
     * 
     * @return the proposal for those criteria; null if no such proposal exists or the proposal was not yet fully 
     *         evaluated
     */
    private SigRoute getCompletedProposal(final SigRouteCriteria criteria)
    {
        SigRoute proposal = null;
        if (criteria != null)
        {
            SigAvoidRoadBlockRoutePlan$AvoidProposalHandler listener = proposalHandlers.get(criteria);
            // A handler that exists but is not complete, such as the unstarted one kept during a
            // decision-point query, yields null, as does a complete handler without a proposal.
            if (listener != null && listener.isComplete())
            {
                proposal = listener.getProposal();
            }
        }

        return proposal;
    }

    public List<SigRoute> getAlternativeRoutes(boolean guidanceCompleteOnly)
    {
        final List<SigRoute> routes = new ArrayList<SigRoute>();

        // With guidanceCompleteOnly false nothing is returned until buildPlan2 has resolved the
        // plan; with true, proposals whose handlers are already complete are returned early. The
        // order is primary then secondary.
        if (resolved || guidanceCompleteOnly)
        {
            SigRoute route = getCompletedProposal(getCriteriaForContainer().get(0));
            if (route != null)
            {
                routes.add(route);
            }

            route = getCompletedProposal(getCriteriaForContainer().get(1));
            if (route != null)
            {
                routes.add(route);
            }
        }

        return routes;
    }

    @Override
    public List<Route> getAlternativeRoutes()
    {
        List<Route> routes = new ArrayList<Route>();
        // Passes false, so callers through this interface see alternatives only after resolution.
        for (Route r : getAlternativeRoutes(false))
        {
            routes.add(r);
        }
        return routes;
    }

    @Override
    public void doCreateAlternatives(SigRoutePlan alternativesPlan)
    {
        // Both sub-plans are created here, but only the primary is started at the end;
        // markViaLocationsPassed starts the secondary later through findPlanForCriteria.
        SigRoutePlan primaryPlan = createAvoidRoadBlockPlan();
        SigRoutePlan secondaryPlan = createAvoidRoadBlockPlan();

        // release the original plan.
        alternativesPlan.release();

        // calculate the avoid road segment
        final boolean driving = getCurrentPositionManager().isDriving();
        final int ro = getGuidanceManager().getActiveRouteRouteOffset();

        final SigRoute currentRoute = getRoute();
        final int totalDistance = currentRoute.getRouteSummary().getTravelDistance();

        // A fifth of the route's travel distance, capped at 100 for totals up to 5000 and at 250
        // above. Example: 400 gives 80, 4000 gives min(800, 100) = 100, and 20000 gives min(4000,
        // 250) = 250.
        final int distance = totalDistance <= 5000 ? Math.min(totalDistance / 5, 100)
                : Math.min(totalDistance / 5, 250);

        // primary criteria
        final SigRouteCriteria criteria1 = getCriteriaForContainer().get(0);

        if (Log.debugEnabled)
        {
            StringBuilder msg = new StringBuilder("primary avoid route plan");
            msg.append(": driving=").append(driving);
            msg.append(" ro=").append(ro);
            msg.append(" type= ").append("avoid_road_block");
            msg.append(" distance=").append(distance);
        }

        // The primary avoids a road block on the current route over the distance computed above.
        criteria1.setAvoidRoadBlock(getRoute(), distance);
        criteria1.setNumberOfAlternatives(0); // no alternative routes along the way
        primaryPlan.setCriteria(criteria1);

        // secondary criteria
        final SigRouteCriteria criteria2 = getCriteriaForContainer().get(1);
        // The avoidance of the secondary criteria is set once the primary plan has a result.
        
        criteria2.setNumberOfAlternatives(0); // no alternative routes along the way
        secondaryPlan.setCriteria(criteria2);

        // associate
        addAssociatedPlan(primaryPlan);
        // Both sub-plans are associated before the primary starts, so their proposals and failures
        // come back through doBetterRouteProposal and doRoutePlanningFailed.
        addAssociatedPlan(secondaryPlan);

        // proceed
        primaryPlan.createRoutePlan();
    }

    @Override
    public void doBetterRouteProposal(SigRoutePlan subRoutePlan,
                                      SigRoute route,
                                      RoutePlanningTask.RoutePlanningProposalListener.ProposalType proposalType,
                                      int index)
    {
        // do not try and find an alternative for a route (or any subsequent routes) if the plan has been resolved
        if (!resolved)
        {
            final SigRouteCriteria criteria1 = (SigRouteCriteria) subRoutePlan.getCriteria();
            // This first handler holds the route but is never started, so it stays incomplete and
            // keeps buildPlan2 from resolving until it is replaced below or by the decision-point
            // callback.
            proposalHandlers.put(criteria1, new SigAvoidRoadBlockRoutePlan$AvoidProposalHandler(this, route));

            /*
             * For subsequent avoidance plans, the proposal of the previous criteria's plan is needed otherwise the
             * decision point cannot be calculated.
             */
            final SigRoute criteriaRoute = getCompletedProposal(getCriteriaForContainer().get(0));
            final SigRouteCriteria criteria2 = getCriteriaForContainer().get(1);
            // Only a secondary proposal that arrives after the primary's handler has completed
            // with a route needs a decision point. Anything else, including a secondary whose
            // primary has no completed proposal, goes to the else branch and is tracked directly.
            if (criteria1.equals(criteria2) && criteriaRoute != null)
            {
                if (Log.messageSequenceChartEnabled)
                {
                    StringBuilder msg = new StringBuilder("getDecisionPoint(");
                    msg.append(getConstructionHandle());
                    msg.append(",").append(criteriaRoute.getRouteHandle());
                    msg.append(",").append(route.getRouteHandle());
                    msg.append(")");
                }
                RouteInfo$DecisionPointListener listener = new RouteInfo$DecisionPointListener()
                {
                    @Override
                    public void onDecisionPointInfo(SigRoute route1, SigRoute route2, int deviationOffset)
                    {
                        if (Log.messageSequenceChartEnabled)
                        {
                            StringBuilder msg = new StringBuilder("onDecisionPointInfo(");
                            msg.append(getConstructionHandle());
                            msg.append(",").append(criteriaRoute.getRouteHandle());
                            msg.append(",").append(route.getRouteHandle());
                            msg.append(",").append(deviationOffset);
                            msg.append(")");
                        }

                        // The callback does nothing once setInvalid2() returns true.
                        if (!setInvalid2())
                        {
                            if (deviationOffset < 0)
                            {
                                // a negative deviation offset means there is no valid decision point, so the
                                // secondary proposal is dropped.
                                destroyPlanForCriteria(criteria2);
                                // The empty handler counts as complete, so buildPlan2 can resolve
                                // with only the primary's proposal.
                                proposalHandlers.put((SigRouteCriteria) subRoutePlan.getCriteria(), new SigAvoidRoadBlockRoutePlan$AvoidProposalHandler(SigAvoidRoadBlockRoutePlan.this, null));
                                buildPlan2();
                            }
                            else
                            {
                                // the proposal diverges from the primary proposal
                                final SigAvoidRoadBlockRoutePlan$AvoidProposalHandler handler = new SigAvoidRoadBlockRoutePlan$AvoidProposalHandler(SigAvoidRoadBlockRoutePlan.this, route);
                                // Replaces the unstarted handler stored above with a started one;
                                // resolution now waits for this route's guidance overview.
                                proposalHandlers.put((SigRouteCriteria) subRoutePlan.getCriteria(), handler);
                                handler.start();
                            }
                        }
                    }

                    @Override
                    public void onDecisionPointInfoFailure()
                    {
                        if (Log.messageSequenceChartEnabled)
                        {
                            StringBuilder msg = new StringBuilder("onDecisionPointInfoFailure(");
                            msg.append(getConstructionHandle());
                            msg.append(",").append(criteriaRoute.getRouteHandle());
                            msg.append(",").append(route.getRouteHandle());
                            msg.append(")");
                        }

                        if (!setInvalid2())
                        {
                            // A failed decision-point query is handled like a negative offset: the
                            // secondary is dropped and the plan tries to resolve on the primary.
                            destroyPlanForCriteria(criteria2);
                            proposalHandlers.put((SigRouteCriteria) subRoutePlan.getCriteria(), new SigAvoidRoadBlockRoutePlan$AvoidProposalHandler(SigAvoidRoadBlockRoutePlan.this, null));
                            buildPlan2();
                        }
                    }
                };
                routeInfo.getDecisionPoint(criteriaRoute, route, listener);
            }
            else
            {
                // Primary proposals, and secondary ones without a completed primary, are tracked
                // and started at once.
                final SigAvoidRoadBlockRoutePlan$AvoidProposalHandler listener = new SigAvoidRoadBlockRoutePlan$AvoidProposalHandler(SigAvoidRoadBlockRoutePlan.this, route);
                proposalHandlers.put((SigRouteCriteria) subRoutePlan.getCriteria(), listener);
                listener.start();
            }
        }
    }

    @Override
    public void doRoutePlanningFailed(SigRoutePlan plan, int errorCode, RoutePlan.Criteria criteria)
    {
        // plan has failed, build the plan with whatever was proposed so far
        proposalHandlers.put((SigRouteCriteria) criteria, new SigAvoidRoadBlockRoutePlan$AvoidProposalHandler(this, null));
        buildPlan2();

        // if the failed criteria was the primary criteria, the secondary criteria should be constructed
        if (!resolved)
        {
            // When the primary failed, the secondary is still configured and started, with no
            // primary route; at high speed this picks the speed-based offset in
            // markViaLocationsPassed.
            if (plan.getCriteria().equals(getCriteriaForContainer().get(0)))
            {
                markViaLocationsPassed(null); // there is no primary route
            }
        }
    }

    final void buildPlan2()
    {
        // if some listeners remain and their proposals are not yet complete, do not attempt to build anything (these
        // criteria will notify if they do succeed).
        if (!resolved && proposalHandlers.size() >= 2)
        {
            for (SigAvoidRoadBlockRoutePlan$AvoidProposalHandler listener : proposalHandlers.values())
            {
                if (listener == null || !listener.isComplete())
                {
                    return;
                }
            }

            // Set before the fallback and the notifications, so any later call returns at the
            // check above.
            resolved = true;

            // if no bounding box was built or no handler has a valid proposal, fall back to find alternatives when
            // the settings allow it.
            boolean foundValidRoute = false;

            // A valid route counts only when a bounding box exists, and extendBoundingBox creates
            // one when a handler completes. Handlers emptied by onDeviationState or by failures
            // count as having no route.
            if (boundingBox != null)
            {
                for (SigAvoidRoadBlockRoutePlan$AvoidProposalHandler listener : proposalHandlers.values())
                {
                    foundValidRoute |= listener.hasRoute() && listener.getProposal().isValid();
                }
            }

            // Example: both sub-plans failed, so both handlers are empty and foundValidRoute stays
            // false; findAlternatives then runs if the setting allows, otherwise progress is set
            // to 100 and listeners get the active route.
            if (getSettingsManager().fallbackToFindAlternatives() && !foundValidRoute)
            {
                findAlternatives();
            }
            else
            {
                setProgress(1, 100);
                notifyRoutePlanningProgress(100);
                notifyActiveRouteListeners(getRoute());
            }
        }
    }

    @Override
    public void activateRoute(SigRoute routeToActivate)
    {
        // Activating the route that is already active needs none of the alternatives, so the whole
        // plan is destroyed without invalidation.
        if (routeToActivate.isActive())
        {
            // already active, thus this plan is no longer required
            destroyPlan(false);
        }
        else
        {
            final SigRoutePlan parent = getParentPlan();
            // With a combined parent, the parent's first associated plan is moved onto the
            // activated route's own plan before normal activation, so that association follows the
            // route.
            if (parent != null && parent.isCombined())
            {
                // move the parent's first associated plan to the plan of the route to activate
                final SigRoutePlan plan = routeToActivate.getPlan();

                SigRoutePlan associatedPlan = parent.getAssociatedPlans().isEmpty() ? null
                        : parent.getAssociatedPlans().get(0);

                if (associatedPlan != null)
                {
                    parent.removeAssociatedPlan(associatedPlan);
                    plan.addAssociatedPlan(associatedPlan);
                }
            }

            // alternative to be activated; continue with normal activation
            super.activateRoute(routeToActivate);
        }
    }

    @Override
    public BoundingBox getBoundingBox()
    {
        // Null until a handler completes and extendBoundingBox runs.
        return this.boundingBox;
    }

    @Override
    public void findAlternatives()
    {
        // Requires a parent plan. This plan is invalidated, the parent is reinstated and detached
        // from it, this plan is cleared, and then the search is handed to the parent's own
        // findAlternatives.
        SigRoutePlan plan = getParentPlan();
        invalidate();

        if (Log.errorEnabled)
        {
            StringBuilder msg = new StringBuilder();
            msg.append("plan: ").append(plan);
            msg.append("primary: ").append(getCriteriaForContainer().get(0));
            msg.append(" secondary: ").append(getCriteriaForContainer().get(1));
        }

        plan.reinstatePlan();
        plan.removeAssociatedPlan(this);
        clear();
        plan.findAlternatives();
    }

    @Override
    public void onDeviationState(long timestamp, boolean started)
    {
        // The only reaction when setInvalid2() returns true is detaching the listener; otherwise a
        // plan reacts only when a deviation starts, and the end of a deviation changes nothing.
        if (setInvalid2())
        {
            removeReplanningListenerFromParent(); // for invalid plans just remove the listener from the parent plan
        }
        else if (started) // route has deviated, drop the current proposals
        {
            removeReplanningListenerFromParent();

            releaseResources();

            // Each handler is stopped and emptied; an empty handler counts as complete with no
            // route, so a later buildPlan2 sees no valid proposal from it.
            for (SigAvoidRoadBlockRoutePlan$AvoidProposalHandler listener : proposalHandlers.values())
            {
                if (listener != null)
                {
                    listener.stop();
                    listener.setProposal(null);
                }
            }

            // remove progress on deviating
            setProgress(1, -1);
            notifyRoutePlanningProgress(-1);
        }
    }

    @Override
    public boolean setParentPlan(SigRoutePlan parentPlan)
    {
        // Done before the super call, so the listener is removed from whatever parent
        // getParentPlan returns at that moment.
        if (parentPlan == null)
        {
            removeReplanningListenerFromParent(); // no parent anymore, so remove the listener from the current parent
        }

        return super.setParentPlan(parentPlan);
    }

    private void removeReplanningListenerFromParent()
    {
        SigRoutePlan parentPlan = getParentPlan();
        if (parentPlan != null)
        {
            parentPlan.removeReplanningStateChangeListener(this);
        }
    }

    /**
     * Sets the secondary criteria to avoid a distance along the current route, then starts the
     * secondary sub-plan. criteriaRoute is the primary's proposal, or null when the primary
     * failed.
     */
    final void markViaLocationsPassed(SigRoute criteriaRoute)
    {
        final int ro = getGuidanceManager().getActiveRouteRouteOffset();
        final int currentRouteDistance = getRoute().getRouteSummary().getTravelDistance();

        // Example: a route of 800 gives min(160, 250) = 160, and any route of 1250 or more gives
        // 250; unlike doCreateAlternatives, there is no cap of 100 for short routes.
        final int distance = Math.min(currentRouteDistance / 5, 250);

        final boolean driving = getCurrentPositionManager().isDriving();

        final SigRouteCriteria criteria2 = getCriteriaForContainer().get(1);
        // Not driving, no motion, or a speed below 30000 all avoid from the current route offset
        // ro.
        if (!driving)
        {
            if (Log.debugEnabled)
            {
                StringBuilder msg = new StringBuilder("secondary avoid route plan");
                msg.append(": driving=").append(driving);
                msg.append(" ro=").append(ro);
                msg.append(" type=").append("avoid_road_segment");
                msg.append(" distance=").append(distance);
            }

            criteria2.setAvoidDistance(getRoute(), ro, distance);
        }
        else
        {
            CurrentMotion motion = getCurrentPositionManager().getCurrentMotion();
            if (motion != null)
            {
                int speed = motion.getCurrentSpeed();
                if (speed >= 30000)
                {
                    if (criteriaRoute == null)
                    {
                        // Integer division runs first. Example: speed 36000 and ro 500 give 36000
                        // / 3600 = 10, times 30 = 300, plus 500 = 800; speed 30500 gives 8 * 30 =
                        // 240 because of truncation.
                        int offset = (speed / 3600 * 30) + ro;
                        if (Log.debugEnabled)
                        {
                            StringBuilder msg = new StringBuilder("secondary avoid route plan");
                            msg.append(": driving=").append(driving);
                            msg.append("prev_route=").append(criteriaRoute);
                            msg.append(" ro=").append(ro);
                            msg.append(" type=").append("avoid_road_segment");
                            msg.append(" offset=").append(offset);
                            msg.append(" distance=").append(distance);
                        }

                        criteria2.setAvoidDistance(getRoute(), offset, distance);
                    }
                    else
                    {
                        // a primary proposal exists; the secondary criteria get no proposal
                        proposalHandlers.put(criteria2, new SigAvoidRoadBlockRoutePlan$AvoidProposalHandler(SigAvoidRoadBlockRoutePlan.this, null));
                        // The empty handler just stored counts as complete, so buildPlan2 can
                        // resolve on the primary alone and the secondary plan is never started.
                        buildPlan2();
                        return;
                    }
                }
                else
                {
                    if (Log.debugEnabled)
                    {
                        StringBuilder msg = new StringBuilder("secondary avoid route plan");
                        msg.append(": driving=").append(driving);
                        msg.append(" ro=").append(ro);
                        msg.append(" type=").append("avoid_road_segment");
                        msg.append(" distance=").append(distance);
                    }

                    criteria2.setAvoidDistance(getRoute(), ro, distance);
                }
            }
            else
            {
                if (Log.debugEnabled)
                {
                    StringBuilder msg = new StringBuilder("secondary avoid route plan");
                    msg.append(": driving=").append(driving);
                    msg.append(" ro=").append(ro);
                    msg.append(" type=").append("avoid_road_segment");
                    msg.append(" distance=").append(distance);
                }

                criteria2.setAvoidDistance(getRoute(), ro, distance);
            }
        }

        // The secondary sub-plan is looked up by its criteria; if none is found, nothing is
        // started and buildPlan2 keeps waiting for a handler for that criteria.
        SigRoutePlan plan = findPlanForCriteria(criteria2);
        if (plan != null)
        {
            plan.createRoutePlan();
        }
    }

    /**
     * Extends the bounding box with the current position and with the instructions of the active route and of the
     * given proposal that lie close ahead, up to where the proposal rejoins the active route if that is near.
     *
     * @param proposal the proposed route
     */
    final void extendBoundingBox(SigRoute proposal)
    {
        boolean foundJoin = false;
        List<SigInstruction> activeInstructions = getGuidanceManager().getInstructions(getRoute());
        List<SigInstruction> proposalInstructions = getGuidanceManager().getInstructions(proposal);
        int decisionPointOffset = proposal.getDecisionPointOffset();
        int ro = getGuidanceManager().getActiveRouteRouteOffset();

        // Created lazily, so boxes from several proposals accumulate into one.
        if (boundingBox == null)
        {
            boundingBox = new BoundingBox();
        }

        Position currentPosition = getCurrentPositionManager().getCurrentPosition();
        if (currentPosition != null)
        {
            boundingBox.add(currentPosition);
        }

        int distanceToDecisionPoint;
        // A negative offset is treated as 2000, which passes the range check below, so the join
        // search still runs for it.
        if (decisionPointOffset < 0)
        {
            distanceToDecisionPoint = 2000;
        }
        else
        {
            distanceToDecisionPoint = decisionPointOffset - ro;
        }

        // Example: with ro 1000, a decision point at 1800 gives 800, which is in range; 1005 gives
        // 5 and 4000 gives 3000, and both go to the fallback at the end.
        if (distanceToDecisionPoint <= 2000 && distanceToDecisionPoint >= 10)
        {
            // find the first active route instruction beyond the decision point
            Iterator<SigInstruction> iterator = activeInstructions.iterator();
            // index ends as the position of the first instruction at or past ro whose offset
            // exceeds decisionPointOffset, or -1 if there is none; every instruction from ro up to
            // and including it is added to the box.
            int index = 0;
            while (true)
            {
                if (!iterator.hasNext())
                {
                    index = -1;
                    break;
                }
                SigInstruction instruction = iterator.next();
                int routeOffset = instruction.getRouteOffset();
                if (routeOffset < ro)
                {
                    index++;
                    continue;
                }
                boundingBox.add(instruction.getCoordinate());
                if (routeOffset > decisionPointOffset)
                {
                    break;
                }
                index++;
            }

            if (index != -1)
            {
                // Matching uses the coordinate's equals and hashCode; if several proposal
                // instructions share a coordinate, the later one wins.
                Map<Object, SigInstruction> proposalByCoordinate = new HashMap<Object, SigInstruction>();
                for (SigInstruction instruction : proposalInstructions)
                {
                    proposalByCoordinate.put(instruction.getCoordinate(), instruction);
                }

                // look for the instruction where the proposal joins the active route again
                SigInstruction joinInstruction = null;
                int size = activeInstructions.size();
                // Walks from index onward, adding each active instruction until one lies 2000 or
                // more past ro or shares a coordinate with the proposal, where the proposal
                // rejoins the active route; index becomes -1 after the last element.
                for (; index != -1; index = index + 1 < size ? index + 1 : -1)
                {
                    SigInstruction instruction = activeInstructions.get(index);
                    if (instruction.getRouteOffset() - ro >= 2000)
                    {
                        break;
                    }
                    boundingBox.add(instruction.getCoordinate());
                    if (proposalByCoordinate.get(instruction.getCoordinate()) != null)
                    {
                        foundJoin = true;
                        joinInstruction = proposalByCoordinate.get(instruction.getCoordinate());
                        break;
                    }
                }

                if (foundJoin)
                {
                    // Adds proposal instructions in list order, stopping at the first whose id
                    // exceeds the join instruction's id.
                    for (SigInstruction instruction : proposalInstructions)
                    {
                        if (instruction.getInstructionId() <= joinInstruction.getInstructionId())
                        {
                            boundingBox.add(instruction.getCoordinate());
                            continue;
                        }
                        return;
                    }
                }
                // Every path through the in-range branch returns, so the code below runs only for
                // distances outside 10 to 2000.
                return;
            }
            return;
        }

        // Fallback: active instructions from ro up to just under 2000 past it.
        for (SigInstruction instruction : activeInstructions)
        {
            if (instruction.getRouteOffset() < ro)
            {
                continue;
            }
            if (instruction.getRouteOffset() - ro >= 2000)
            {
                break;
            }
            boundingBox.add(instruction.getCoordinate());
        }

        // Proposal instructions are taken from the start of the list while their route offset is
        // below 2000, measured from the route's start rather than from ro.
        for (SigInstruction instruction : proposalInstructions)
        {
            if (instruction.getRouteOffset() < 2000)
            {
                boundingBox.add(instruction.getCoordinate());
                continue;
            }
            break;
        }
    }
}
