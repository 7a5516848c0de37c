package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;
import com.obsatro.navui.sigtaskkit.route.SigABRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;

public abstract class SigContainerRoutePlan extends SigABRoutePlan {

    public SigContainerRoutePlan(SigTaskContext ctx, Itinerary itinerary) {
        super(ctx, itinerary);
        // Every constructor starts the container in ADD behaviour; activateRoute later marks the
        // chosen plan IS_CURRENT.
        setBehaviour(Trip.TripBehaviour.ADD);
    }

    public SigContainerRoutePlan(SigRoutePlan copy, boolean copyAssociatedPlans) {
        super(copy, copyAssociatedPlans);
        setBehaviour(Trip.TripBehaviour.ADD);
    }

    public SigContainerRoutePlan(SigRoutePlan copy) {
        super(copy);
        setBehaviour(Trip.TripBehaviour.ADD);
    }

    /**
     * Adds a route criteria to this container plan.
     * 
     * @param criteria
     *            The route criteria to add.
     */
    public void addCriteriaToContainer(SigRouteCriteria criteria) {
        criteriaList.add(criteria);
    }

    /**
     * Returns the list of contained route criteria.
     * 
     * @return The list of contained criteria.
     */
    public List<SigRouteCriteria> getCriteriaForContainer() {
        // Returns the live list, so changes made by callers alter this container's criteria.
        return criteriaList;
    }

    @Override
    public void createRoutePlan() {
        List<SigRouteCriteria> crit = criteriaList;
        if (crit.isEmpty()) {
            // Fails immediately with NO_CRITERIA when nothing was added; no planning starts.
            failPlan(null, SigContainerRoutePlan.FailureCode.NO_CRITERIA.getCode());
            return;
        }
        SigRoutePlan parent = getParentPlan();

        setConstructionHandle(getConstructionHandle());

        // plan the first criteria on the parent plan
        setPlanCriteria(getLock(), crit.get(0), parent, this);
    }

    @Override
    public void destroyPlan() {
        destroyPlan(true);
    }

    @Override
    public void destroyPlan(boolean performDestroyAction) {
        // The flag is set first, so callbacks arriving during teardown are ignored. Plans
        // delivered to onNewPlan after this point are released instead of used.
        destroyed = true;
        for (SigRouteCriteria routeCriteria : criteriaList) {
            destroyPlanForCriteria(routeCriteria);
        }
        clear();
    }

    @Override
    public SigRoute getActiveRoute() {
        SigRoutePlan parent = getParentPlan();
        return parent != null ? parent.getActiveRoute() : null;
    }

    @Override
    public List<SigRoute> getRoutes() {
        List<SigRoute> routes = new ArrayList<SigRoute>();
        // Empty after destruction. Otherwise empty when the parent has no route, else the base
        // route followed by the alternatives, each cast to SigRoute.
        if (!destroyed) {
            SigRoute baseRoute = getRoute();
            if (baseRoute != null) {
                routes.add(baseRoute);
                List<Route> alternatives = getAlternativeRoutes();
                for (Route alternative : alternatives) {
                    routes.add((SigRoute) alternative);
                }
            }
        }
        return routes;
    }

    @Override
    public void addAssociatedPlan(SigRoutePlan plan) {
        // The container listens to each associated plan so their planning callbacks reach the
        // methods below; removeAssociatedPlan undoes this.
        plan.addRouteProviderListener(this);
        super.addAssociatedPlan(plan);
    }

    @Override
    public void removeAssociatedPlan(SigRoutePlan plan) {
        plan.removeRouteProviderListener(this);
        super.removeAssociatedPlan(plan);
    }

    /**
     * Only reports the destroyed flag; nothing is changed.
     */
    protected final boolean setInvalid2() {
        return destroyed;
    }

    protected final void releaseResources() {
        // Marks the container destroyed without destroying the associated plans.
        destroyed = true;
    }

    /**
     * Destroys the plan associated with the given criteria.
     * 
     * @param criteria
     *            The criteria to destroy the plan for.
     */
    protected final void destroyPlanForCriteria(SigRouteCriteria criteria) {
        SigRoutePlan plan = findPlanForCriteria(criteria);
        if (plan != null) {
            removeAssociatedPlan(plan);
            plan.destroyPlan(true);
        }
    }

    /**
     * Finds the associated plan for the given criteria.
     * 
     * @param criteria
     *            The criteria to find the plan for.
     * @return The plan for that criteria, or null if no plan exists.
     */
    protected final SigRoutePlan findPlanForCriteria(SigRouteCriteria criteria) {
        for (SigRoutePlan plan : getAssociatedPlans()) {
            // Returns the first associated plan whose criteria equal the given one; later
            // duplicates are not found.
            if (((SigRouteCriteria) plan.getCriteria()).equals(criteria)) {
                return plan;
            }
        }
        return null;
    }

    @Override
    public void onRoutePlanningStarted(SigRoutePlan sender, Route.RouteType source,
            RoutePlan.Criteria.RouteType lastValidSource) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onRoutePlanningStarted(").append(sender.getConstructionHandle()).append(",")
                    .append(getConstructionHandle()).append(")");
        }
        // Assumes at least one criterion. createRoutePlan fails with NO_CRITERIA on an empty list,
        // so planning callbacks only arrive when the list is non-empty.
        SigRouteCriteria mainCriteria = criteriaList.get(0);
        if (sender.getCriteria().equals(mainCriteria)) {
            // planning of the first criteria starts the progress at zero
            setProgress(1, 0);
            notifyRoutePlanningStarted(source, lastValidSource);
        } else {
            // Non-main criteria start progress at their own share offset, e.g. 50 for the third of 4
            // criteria. Integer division gives shares of 33 for 3.
            setProgress(1, criteriaList.indexOf((SigRouteCriteria) sender.getCriteria()) * (100 / criteriaList.size()));
        }
    }

    @Override
    public void onRoutePlanningProgress(SigRoutePlan sender, int percentage, long routeHandle) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onRoutePlanningProgress(").append(sender.getConstructionHandle()).append(",")
                    .append(getConstructionHandle()).append(")");
        }
        SigRouteCriteria mainCriteria = criteriaList.get(0);
        if (sender.getCriteria().equals(mainCriteria)) {
            // each criteria takes an equal share of the total progress
            int currentProgress = percentage / criteriaList.size();
            setProgress(1, currentProgress);
        } else {
            int numCriteria = criteriaList.size();
            SigRouteCriteria criteria = (SigRouteCriteria) sender.getCriteria();
            int initialCriteriaPercentage = criteriaList.indexOf(criteria) * (100 / numCriteria);
            // Worked example with 3 criteria: the second one (index 1) at 60% gives 1 + 33 + (20 -
            // 1) = 53, and at 0% gives 33. This matches the index * (100 / size) start value set in
            // onRoutePlanningStarted.
            int progress = 1 + initialCriteriaPercentage + ((percentage / numCriteria) - 1);
            setProgress(1, progress);
        }
        // Progress from this container is never reported as 100, so completion is never signalled
        // through the progress callbacks.
        if (getProgress() == 100) {
            setProgress(1, 99);
        }
        notifyRoutePlanningProgress(getProgress());
    }

    @Override
    public boolean isActive() {
        SigRoutePlan parent = getParentPlan();
        return parent != null ? parent.isActive() : false;
    }

    @Override
    public SigRoute getRoute() {
        SigRoutePlan parent = getParentPlan();
        return parent != null ? parent.getRoute() : null;
    }

    @Override
    public Itinerary getItinerary() {
        SigRoutePlan parent = getParentPlan();
        return parent == null ? null : parent.getItinerary();
    }

    @Override
    public boolean complete() {
        Itinerary itin = getItinerary();
        // Requires a parent, since the itinerary comes from it, plus a complete itinerary and
        // non-null criteria.
        return itin != null && itin.complete() && getCriteria() != null;
    }

    @Override
    public boolean setsDeparturePoint() {
        return false;
    }

    @Override
    public boolean contains(SigRoutePlan plan) {
        // check the parent first, if not there, check our set of associated
        // plans.
        SigRoutePlan parent = getParentPlan();
        if (parent != null && parent.equals(plan)) {
            return true;
        }
        for (SigRoutePlan associatedPlan : getAssociatedPlans()) {
            if (associatedPlan.equals(plan)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNewPlan(SigRoutePlan sender, SigRoutePlan newRoutePlan) {
        // After destruction, a newly delivered plan is released so it is not left without an
        // owner.
        if (destroyed) {
            if (newRoutePlan != null) {
                newRoutePlan.release();
            }
        } else {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("onNewPlan(").append(getConstructionHandle()).append(")");
            }
            if (newRoutePlan != null) {
                doCreateAlternatives(newRoutePlan);
            } else {
                // A null plan is reported as a failed source position lookup.
                failPlan(null, FailureCode.FAILED_SOURCE_POSITION_LOOKUP.getCode());
            }
        }
    }

    @Override
    public abstract long getConstructionHandle();

    @Override
    public abstract List<Route> getAlternativeRoutes();

    @Override
    public void notifyAlternativeRouteProposal(SigRoutePlan sender, SigRoute newBetterRoute,
            RoutePlanningTask.RoutePlanningProposalListener.ProposalType type, int similarity) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("notifyAlternativeRouteProposal(").append(sender.getConstructionHandle()).append(",")
                    .append(getConstructionHandle()).append(",").append(newBetterRoute.getRouteHandle()).append(")");
        }
        if (!destroyed) {
            doBetterRouteProposal(sender, newBetterRoute, type, similarity);
        }
    }

    @Override
    public void notifyAlternativeRouteUpdate(SigRoutePlan sender, SigRoute existingRoute,
            RoutePlanningTask.RoutePlanningProposalListener.UpdateType updateType) {
    }

    @Override
    public void onRoutePlanningFailed(SigRoutePlan sender, int errorCode, RoutePlan.Criteria criteria) {
        if (!destroyed) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("routePlanningFailed(").append(sender.getConstructionHandle()).append(",")
                        .append(getConstructionHandle()).append(",").append(errorCode).append(")");
            }
            // A failing plan is detached and destroyed before the subclass is told, so it sends no
            // further callbacks to this container. Failures for criteria with no associated plan
            // are only logged.
            SigRoutePlan deadPlan = findPlanForCriteria((SigRouteCriteria) criteria);
            // the failed criteria may not belong to any of our plans
            if (sender == null || deadPlan == null) {
                if (Log.errorEnabled) {
                    new StringBuilder("received planning error for criteria we don't manage: ").append(criteria);
                }
            } else {
                removeAssociatedPlan(deadPlan);
                deadPlan.destroyPlan(true);
                doRoutePlanningFailed(sender, errorCode, criteria);
            }
        }
    }

    @Override
    public void activateRoute(SigRoute providedRoute) {
        // Activating the route that is already active only tears this container down; the parent
        // is left untouched.
        if (providedRoute.isActive()) {
            // If we are activating the current route, we should simply clear
            // this plan
            destroyPlan(false);
        } else {
            // first destroy any existing plans.
            SigRoutePlan parent = getParentPlan();
            SigRoutePlan newActiveRoutePlan = providedRoute.getPlan();
            for (SigRoutePlan plan : getAssociatedPlans()) {
                removeAssociatedPlan(plan);

                // Get rid of every plan that is not the active plan
                if (!newActiveRoutePlan.equals(plan)) {
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder("destroyPlan(").append(getConstructionHandle()).append(",")
                                .append(plan.getConstructionHandle()).append(")");
                    }
                    plan.destroyPlan();
                }
            }
            // then detach from the parent and make the new plan current
            parent.removeAssociatedPlan(this);
            newActiveRoutePlan.setBehaviour(Trip.TripBehaviour.IS_CURRENT);
            getRoutePlanManager().onNewPlan(this, newActiveRoutePlan);

            providedRoute.clearReferences();

            // reactivate the route once the parent plan has become invalid
            parent.addStateChangeListener(new DestructionMonitor(newActiveRoutePlan, providedRoute));
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("destroyPlan(").append(getConstructionHandle()).append(",")
                        .append(parent.getConstructionHandle()).append(")");
            }
            parent.destroyPlan(true);
        }
    }

    @Override
    protected final SigRoutePlan createAvoidRoadBlockPlan() {
        // copy depends on underlying type
        SigRoutePlan rPlan;
        // The type of the avoid plan follows the parent: an AB parent gives an AB plan, a combined
        // parent a combined track plan, anything else a plain avoid plan. The new plan has this
        // container as parent and shares its trip.
        SigRoutePlan par = getParentPlan();
        if (par instanceof SigABRoutePlan) {
            rPlan = new SigABRoutePlan(getTaskContext(), this.getItinerary().copy());
        } else if (par.isCombined()) {
            rPlan = new SigCombinedTrackAvoidRoutePlanDbS(getTaskContext(), this.getItinerary().copy());
        } else {
            rPlan = new SigAvoidRoutePlanDbS(getTaskContext(), this.getItinerary().copy());
        }
        rPlan.setParentPlan(this);
        rPlan.setTrip(this.getTrip());
        return rPlan;
    }

    /**
     * Called when a better alternative route has been proposed.
     * 
     * @param sender
     *            The plan that proposed the route.
     * @param newBetterRoute
     *            The new "better" route.
     * @param type
     *            The <code>ProposalType</code> of the proposal.
     * @param similarity
     *            The value passed along with the proposal.
     */
    public abstract void doBetterRouteProposal(SigRoutePlan sender, SigRoute newBetterRoute,
            RoutePlanningTask.RoutePlanningProposalListener.ProposalType type, int similarity);

    /**
     * Called when the alternative routes should be created.
     * 
     * @param newPlan
     *            The new plan.
     */
    public abstract void doCreateAlternatives(SigRoutePlan newPlan);

    public abstract void doRoutePlanningFailed(SigRoutePlan sender, int errorCode, RoutePlan.Criteria criteria);

    /**
     * Enum for error codes that represent reasons for this container plan to
     * fail.
     */
    public enum FailureCode {
        /**
         * Indicates that the plan failed because it had no criteria.
         */
        NO_CRITERIA(-1000),
        /**
         * Indicates that the plan failed because of a deviation.
         */
        DEVIATING(-10001),
        /**
         * Indicates that the plan failed because the source position could not be determined.
         */
        FAILED_SOURCE_POSITION_LOOKUP(-10002);
        private int code;

        /**
         * Constructs one of the failure code enumeration values, setting its
         * integer value.
         * 
         * @param errorCode
         *            The integer value of the enumeration value being
         *            constructed.
         */
        private FailureCode(int errorCode) {
            code = errorCode;
        }

        /**
         * Returns the integer value of the enumeration item.
         * 
         * @return The integer value of the enumeration value.
         */
        public final int getCode() {
            return code;
        }
    }

    private static final class DestructionMonitor implements SigRoutePlan$StateChangeListener {

        private final SigRoutePlan plan;
        private final SigRoute route;

        DestructionMonitor(SigRoutePlan r, SigRoute newRoute) {
            this.plan = r;
            this.route = newRoute;
        }

        @Override
        public final void onRoutePlanStateChange(SigRoutePlan sender, SigRoutePlan$State state) {
            switch (state) {
            // Only INVALID reactivates the route; other state changes are ignored.
            case INVALID:
                // reactivate this route.
                plan.activateRoute(route);
                break;
            default:
                break;
            }
        }
    }

    private boolean destroyed = false;

    private final List<SigRouteCriteria> criteriaList = new ArrayList<SigRouteCriteria>();
}
