/*
 * Plans a route from the current location unless a departure point has been set. When it has a
 * parent plan its trip behaviour is OBSCURE, and REPLACE without one. A complete itinerary is
 * planned at once; otherwise the current location is requested, and the callback fills in the
 * departure and resubmits. Changing criteria or stop order never edits this plan: a new plan of
 * this type takes its place under the parent, and a listener announces that plan while this one is
 * destroyed. Activating a route while active hands the route to a converted plan that becomes
 * current.
 */
package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.route.SigABRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigDecideBySteeringRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.RoutePlan$Criteria$AvoidCriteriaLevel;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.sigtaskkit.managers.route.RoutePlanManager;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;
import com.obsatro.navui.taskkit.route.RoutePlan;

/**
 * <p>
 * RoutePlan policy implementation which plans a route from the current location
 *
 * </p>
 */
public class SigThrillingRoutePlan extends SigABRoutePlan {

    /**
     * Departure chosen for this plan, or null to use the current location. destroyPlan passes it
     * to the route plan manager, then releases and clears it.
     */
    private Location2 departurePoint = null;

    /**
     * @param context
     * @see SigABRoutePlan#SigABRoutePlan(SigTaskContext, Itinerary)
     */
    public SigThrillingRoutePlan(final SigTaskContext context, final Itinerary itinerary) {
        super(context, itinerary);
    }

    /**
     * @see SigABRoutePlan#SigABRoutePlan(SigRoutePlan)
     */
    public SigThrillingRoutePlan(final SigRoutePlan parentPlan) {
        super(parentPlan);
    }

    /**
     * @see SigABRoutePlan#SigABRoutePlan(SigRoutePlan,boolean)
     */
    public SigThrillingRoutePlan(final SigRoutePlan parentPlan, final boolean isDummyPlan) {
        super(parentPlan, isDummyPlan);
    }

    @Override
    public SigRoute getRoute() {
        return super.getRoute();
    }

    @Override
    public void activateRoute(final SigRoute route) {

        // An inactive plan activates the route itself; an active one hands the route to a new plan
        // from convertToSigRoutePlan.
        if (!isActive()) {
            super.activateRoute(route);

        } else if (this.isActive()) {
            SigRoutePlan parent = getParentPlan();
            SigRoutePlan newPlan = convertToSigRoutePlan(route);
            newPlan.setCriteria(getCriteria());
            // Without a parent the new plan takes over at once. With a parent, the switch waits
            // until the parent reaches INVALID.
            if (parent == null) {
                newPlan.setBehaviour(Trip.TripBehaviour.IS_CURRENT);
                getRoutePlanManager().onNewPlan(this, newPlan);
                newPlan.activateRoute(route);
            } else {
                parent.removeAssociatedPlan(this);

                // The listener is registered before destroyPlan(true) runs on the parent, so an
                // INVALID state reached during that call is already seen.
                parent.addStateChangeListener(new SigThrillingRoutePlan$DestructionMonitor(this, newPlan, route));
                if (Log.LOGGING_ENABLED) {
                    new StringBuilder("destroyPlan(").append(this.getConstructionHandle()).append(",")
                            .append(parent.getConstructionHandle()).append(")");
                }
                this.getRoutePlanManager().stopTrip(parent.getTrip());
                this.setState(SigRoutePlan$State.PLANNED);
                parent.destroyPlan(true);
            }
        }
    }

    @Override
    public SigRoutePlan convertToSigRoutePlan(final SigRoute route) {
        SigRoutePlan newPlan;
        // The settings pick the implementation: alternatives tracking gives a
        // SigDecideBySteeringRoutePlan, otherwise a plain SigRoutePlan. Both receive this plan at
        // construction and share its trip.
        boolean trackAlternatives = getSettingsManager().trackAlternatives();
        // Pick the appropriate plan object implementation
        if (trackAlternatives) {
            newPlan = new SigDecideBySteeringRoutePlan(this);
        } else {
            newPlan = new SigRoutePlan(this);
        }
        newPlan.setTrip(this.getTrip());
        adoptPlan(newPlan, route);
        getGuidanceManager().onRouteInvalidated(route);
        return newPlan;
    }

    @Override
    public void destroyPlan() {
        destroyPlan(true);
    }

    @Override
    public void destroyPlan(final boolean destroyParent) {

        // With a parent, this plan's trip is stopped, the plan leaves the parent's associated
        // plans and the parent is reinstated before anything else is torn down.
        SigRoutePlan parent = getParentPlan();
        if (parent != null) {
            this.getRoutePlanManager().stopTrip(getTrip());
            parent.removeAssociatedPlan(this);
            parent.reinstatePlan();
        }

        // Nulling the field after release makes any later destroyPlan skip this block.
        if (this.departurePoint != null) {
            this.getRoutePlanManager().stopTrip(this.getTrip());
            this.getRoutePlanManager().setDeparturePoint((SigLocation2) this.departurePoint);
            this.departurePoint.release();
            this.departurePoint = null;
        }

        this.setErrorCode(0);
        // A plan still in INIT, or one with an incomplete itinerary, goes back to INIT and is only
        // released. Otherwise full destruction runs with destroyParent passed on.
        if (getState() == SigRoutePlan$State.INIT || !getItinerary().complete()) {
            this.setState(SigRoutePlan$State.INIT);
            super.release();
        } else {
            super.destroyPlan(destroyParent);
        }

    }

    @Override
    public boolean equals(final Object other) {
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void setCriteria(final RoutePlan.Criteria criteria) {
        // Only some of the given criteria are carried over into freshly built criteria
        SigRouteCriteria sigCriteria = (SigRouteCriteria) criteria;
        SigRouteCriteria routeCriteria = getSettingsManager().buildCriteria();
        routeCriteria.resetRouteType(sigCriteria.getRouteType());
        routeCriteria.setHillinessLevel(sigCriteria.getHillinessLevel());
        routeCriteria.setWindinessLevel(sigCriteria.getWindinessLevel());
        routeCriteria.setAvoids(sigCriteria.getAvoids());
        // An AVOID level for unpaved roads is tightened to FORBID. Any other level is not copied,
        // so the settings' value stays.
        if (sigCriteria.getAvoidUnpavedLevel() == RoutePlan$Criteria$AvoidCriteriaLevel.AVOID) {
            routeCriteria.setAvoidUnpavedLevel(RoutePlan$Criteria$AvoidCriteriaLevel.FORBID);
        }
        super.setCriteria(routeCriteria);

    }

    @Override
    public boolean setParentPlan(final SigRoutePlan parentPlan) {
        if (parentPlan != null) {
            setBehaviour(Trip.TripBehaviour.OBSCURE);
        } else {
            setBehaviour(Trip.TripBehaviour.REPLACE);
        }
        return super.setParentPlan(parentPlan);
    }

    @Override
    public boolean setsDeparturePoint() {
        return false;
    }

    @Override
    public void setDeparturePoint(final Location2 dep) {
        // A null departure reverts to the current location, with OBSCURE under a parent and
        // REPLACE otherwise. A non-null one always means OBSCURE, and the previous point is
        // released before being replaced.
        boolean reverting = dep == null;
        setBehaviour(reverting ? (getParentPlan() != null ? Trip.TripBehaviour.OBSCURE : Trip.TripBehaviour.REPLACE)
                : Trip.TripBehaviour.OBSCURE);
        if (!reverting) {
            if (this.departurePoint != null) {
                this.departurePoint.release();
            }
        }
        this.departurePoint = dep;
    }

    @Override
    public SigLocation2 getDeparturePoint() {
        return (SigLocation2) this.departurePoint;
    }

    @Override
    public void reorderStops(final Object itinerary, final SigRoutePlan newPlanSource, final SigRoutePlan stashParent,
            final RoutePlanManager.RoutePlanProviderListener listener) {
        // The new plan gets a copy of stashParent's itinerary, this plan's criteria (filtered
        // again by setCriteria) and a copy of any departure point. It also takes this plan's slot
        // among the parent's associated plans.
        SigThrillingRoutePlan newPlan = new SigThrillingRoutePlan(this);
        newPlan.setItinerary(stashParent.getItinerary().copy());
        newPlan.setBehaviour(Trip.TripBehaviour.REPLACE_AND_OBSCURE);
        newPlan.setCriteria(getCriteria());

        SigRoutePlan stashedParent = getParentPlan();
        if (stashedParent != null) {
            stashedParent.removeAssociatedPlan(this);
            stashedParent.addAssociatedPlan(newPlan);
        }
        newPlan.setDeparturePoint(getDeparturePoint() != null ? getDeparturePoint().copy() : null);
        // PLANNED is set and the monitor added before destroyPlan. If this plan then reaches
        // INVALIDATING, newPlan is reported to the route plan manager.
        this.setState(SigRoutePlan$State.PLANNED);
        this.addStateChangeListener(new SigThrillingRoutePlan$ThrillingPlanDestructionMonitor(this, newPlan));
        destroyPlan();
    }

    @Override
    public final void notifyRoutePlanningFailed(final RoutePlan.Criteria c, final int reason) {
        super.notifyRoutePlanningFailed(c, reason);
    }

    /**
     * Left empty, so this plan sends no guidance notifications for available or active routes.
     */
    @Override
    protected void notifyRouteAvailableForGuidance(final SigRoute route) {
    }

    @Override
    protected void notifyRouteActiveForGuidance(final SigRoute route) {
    }

    @Override
    public void setArrived() {

        SigRoutePlan parentPlan = getParentPlan();
        if (parentPlan != null) {
            parentPlan.removeAssociatedPlan(this);
            parentPlan.setArrived();
        }
    }

    @Override
    protected void setPlanCriteria(final Object user, final RoutePlan.Criteria criteria, final SigRoutePlan s,
            final RoutePlanManager.RoutePlanProviderListener listener) {
        // Same replacement steps as reorderStops, except no itinerary copy is set and the given
        // criteria replace this plan's.
        SigThrillingRoutePlan newPlan = new SigThrillingRoutePlan(this);
        newPlan.setBehaviour(Trip.TripBehaviour.REPLACE_AND_OBSCURE);
        newPlan.setCriteria(criteria);

        SigRoutePlan stashedParent = getParentPlan();
        if (stashedParent != null) {
            stashedParent.removeAssociatedPlan(this);
            stashedParent.addAssociatedPlan(newPlan);
        }
        newPlan.setDeparturePoint(getDeparturePoint() != null ? getDeparturePoint().copy() : null);
        this.setState(SigRoutePlan$State.PLANNED);
        this.addStateChangeListener(new SigThrillingRoutePlan$ThrillingPlanDestructionMonitor(this, newPlan));
        destroyPlan();
    }

    @Override
    public RoutePlan.PlanType getPlanType() {

        return RoutePlan.PlanType.FROM_CURRENT_LOCATION;
    }

    @Override
    public void createRoutePlan() {
        // When complete, leg reuse is disallowed, the trip gets a copy of the itinerary and the
        // base class plans. When not, CurrentLocationLookupReference supplies the departure and
        // resubmits.
        final boolean containsH1 = this.complete();
        if (containsH1) {
            ((SigRouteCriteria) getCriteria()).setDisallowReuseOfLegs(true);
            getTrip().setItinerary(getItinerary().copy());
            setTrip(getTrip());
            super.createRoutePlan();
        } else {
            getLocationInfoManager().getCurrentLocation(new SigThrillingRoutePlan$CurrentLocationLookupReference(this));
        }
    }
}
