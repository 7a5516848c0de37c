/*
 * Changes the routing criteria of a plan, either by replacing the whole criteria object or by
 * setting only a route type. When it sits in another task's queue, applyPendingTasks calls
 * changeCriteria on the plan being built. When it runs itself, it waits for plan callbacks: once a
 * deviation ends, or its own plan turns PLANNED or PLANNING, it copies the plan, applies the
 * change and rebuilds through createItinerary. A missing or invalid route, or an avoid criteria
 * tied to another route, ends the task with no new plan.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria$AlternativeCriteriaType;

/**
 * Task used to change a criteria of a plan.
 *
 */
public final class SetCriteriaTask extends RoutePlanModificationTask
{

    /**
     * Full replacement criteria; null when the task was built with a route type.
     */
    private final SigRouteCriteria criteria;

    /**
     * Route type to set on the plan's existing criteria; null when the task was built with full
     * criteria.
     */
    private final RouteType routeType;

    public SetCriteriaTask(final Object lock,
                           final SigTaskContext taskContext,
                           final SigRoutePlan plan,
                           final Criteria f_criteria,
                           final RoutePlanManager.RoutePlanProviderListener listener)
    {
        super(lock, taskContext, plan, null, listener);

        this.criteria = (SigRouteCriteria) f_criteria;
        this.routeType = null;
    }

    public SetCriteriaTask(final Object lock,
                           final SigTaskContext taskContext,
                           final SigRoutePlan f_plan,
                           final RouteType f_routeType,
                           final RoutePlanManager.RoutePlanProviderListener listener)
    {
        super(lock, taskContext, f_plan, null, listener);

        this.criteria = null;
        this.routeType = f_routeType;
    }

    @Override
    protected final void logStart()
    {
        // Logs whichever of the two values was supplied; a null routeType selects the criteria
        // form.
        if (Log.messageSequenceChartEnabled)
        {
            if (routeType == null)
            {
                Log.action("START(" + getPlan().getConstructionHandle() +
                                 "," + criteria + ")");
            }
            else
            {
                Log.action("START(" + getPlan().getConstructionHandle() +
                                 "," + routeType + ")");
            }
        }
    }

    /**
     * Applies the new criteria or route type to the given plan.
     * If the current route is missing or invalid, or an avoid criteria refers
     * to another route, no new plan is provided.
     *
     * @param f_plan the plan to set criteria on.
     */
    public final void changeCriteria(final SigRoutePlan f_plan)
    {
        SigRoute currentRoute = getPlan().getRoute();

        // createItinerary(null, false) cancels the task and reports no plan to the listener.
        if (currentRoute == null || !currentRoute.isValid())
        {
            createItinerary(null, false);
        }
        else
        {
            if (criteria != null)
            {

                boolean isAvoid = criteria.isAvoidCriteria();
                // Only a non-null referenced route that differs from the current one aborts, so an
                // avoid criteria whose handle resolves to no route is still applied.
                SigRoute referencedRoute = (SigRoute) this.getRouteManager()
                        .getRoute(criteria.getRouteHandle());
                if (isAvoid
                        && referencedRoute != null
                        && !referencedRoute.equals(currentRoute))
                {
                    createItinerary(null, false);
                }
                else
                {
                    if (criteria.getAlternativeCriteriaType() == SigRouteCriteria$AlternativeCriteriaType.ROUTE_BASED)
                    {
                        // Route-based alternatives are rebound to the current route before the
                        // criteria replace the plan's own.
                        criteria.setRouteHandle(currentRoute);
                    }
                    f_plan.setCriteria(criteria);
                }
            }
            else
            {
                // On the route-type path the plan's existing criteria are edited in place: avoid
                // references are dropped and rebound to the current route, route-based
                // alternatives are rebound too, and then the route type is set.
                SigRouteCriteria plannedCriteria = (SigRouteCriteria) f_plan.getCriteria();
                if (plannedCriteria.isAvoidCriteria())
                {
                    plannedCriteria.clearAvoidReferences();
                    plannedCriteria.setRouteHandle(currentRoute);
                }
                else if (plannedCriteria.getAlternativeCriteriaType() == SigRouteCriteria$AlternativeCriteriaType.ROUTE_BASED)
                {
                    plannedCriteria.setRouteHandle(currentRoute);
                }
                f_plan.getCriteria().setRouteType(routeType);
            }
        }
    }

    @Override
    public final void onDeviationState(final long f_timeinMilliseconds,
                                 final boolean f_deviating)
    {
        // Once the task has recorded INVALID, deviation updates are ignored.
        if (getState2() != SigRoutePlan$State.INVALID)
        {
        if (!f_deviating)
        {
            // changed state to not deviating
            SigRoutePlan newPlan = (SigRoutePlan) getPlan().copy();
            changeCriteria(newPlan);
            // and calculate a new itinerary
            createItinerary(newPlan, false);
        }
        else if (criteria != null && criteria.isAvoidCriteria())
        {
            // deviating while in avoid mode provides no new plan
            createItinerary(null, false);
        }
        }
    }

    @Override
    public final void onRoutePlanStateChange(final SigRoutePlan f_plan,
                                             final SigRoutePlan$State f_newState)
    {
        // An invalid plan only marks the task INVALID and releases its locations; no plan is
        // reported.
        if (f_plan.isInvalid())
        {
            setState(SigRoutePlan$State.INVALID);
            clearLocations();
        }
        else if (f_plan.equals(getActivePlan()) || f_newState.equals(getState2()))
        {
            // update is not important.
        }
        else
        {
            // Only changes of the task's own plan that differ from the last recorded state get
            // here; PLANNED and PLANNING trigger a rebuild, and other states are only recorded.
            setState(f_newState);
            switch (f_newState)
            {
                case PLANNED:
                case PLANNING:
                {
                    SigRoutePlan newPlan = (SigRoutePlan) getPlan().copy();
                    changeCriteria(newPlan);

                    // ..and calculate a new itinerary
                    createItinerary(newPlan, false);
                    break;
                }
                default:
                    break;

            }
        }
    }

    @Override
    public final RoutePlanModificationTask.ModificationOperation getOperation()
    {
        return ModificationOperation.CHANGE_CRITERIA;
    }

    @Override
    public final String getTag()
    {
        return "SetCriteriaTask";
    }

    @Override
    public final String getMscTag()
    {
        return "TaskKit.Manager.RouteManager.SetCriteriaTask";
    }

    public final SigRouteCriteria getCriteria()
    {
        return criteria;
    }
}
