/*
 * Route plan of type FROM_A_TO_B with an explicit departure, built on SigRoutePlan. It can convert
 * itself into a plain or alternatives-tracking plan, or into a fresh A-to-B plan, by moving its
 * active route into the new plan and destroying the rest. Clearing the departure rebuilds the
 * itinerary without it and lets SigABRoutePlan$ItineraryPopulatedReference create a
 * current-location plan asynchronously, unless the plan is destroyed instead. Starting from a via
 * location builds a new A-to-B plan that drops every via up to and including that location.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryImpl;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.util.DistanceUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.route.RoutePlanManager;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

public class SigABRoutePlan extends SigRoutePlan {

    public SigABRoutePlan(final SigRoutePlan routePlanToWrap, final boolean isResponsibleForDestroy) {
        super(routePlanToWrap, isResponsibleForDestroy);
    }

    public SigABRoutePlan(final SigRoutePlan routePlanToWrap) {
        super(routePlanToWrap);
    }

    public SigABRoutePlan(final SigTaskContext taskContext, final Itinerary itinerary) {
        super(taskContext, itinerary);
    }

    /**
     * Precondition: activeRoute is not null, since it receives the new plan at the end. The loop
     * runs over a snapshot so removeRoute can change this plan's routes during iteration. Every
     * route loses its references and all except activeRoute are destroyed. The new plan takes over
     * this plan's construction handle before the active route is attached to it.
     */
    protected final void adoptPlan(final SigRoutePlan copy, final SigRoute activeRoute) {
        copy.addStateChangeListener(getRoutePlanManager().getStateChangeListener());
        copy.addRouteProviderListener(getRoutePlanManager().getRouteProviderListener());

        // remove our routes, destroying all but the active one...
        final List<SigRoute> theRoutes = new ArrayList<SigRoute>();
        theRoutes.addAll(getRoutes());
        for (final SigRoute route : theRoutes) {
            removeRoute(route);
            route.clearReferences();
            if (!route.equals(activeRoute)) {
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder().append("destroy(").append(getConstructionHandle()).append(",")
                            .append(route.getRouteHandle()).append(")");
                }
                route.destroy();
            }
        }
        clear();
        // ...and hand the active route over to the new plan
        copy.setUnderPlan();
        copy.onRoutePlanConstruction(getConstructionHandle(), true);
        activeRoute.setPlan(copy);
    }

    /**
     * The itinerary is copied, but the trip is passed on as the same object. After adoption the
     * guidance manager is told the active route is invalidated, which convertToSigABRoutePlan does
     * not do.
     */
    public SigRoutePlan convertToSigRoutePlan(final SigRoute activeRoute) {
        SigRoutePlan copy;
        if (getSettingsManager().trackAlternatives()) {
            copy = new SigDecideBySteeringRoutePlan(getTaskContext(), getItinerary().copy());
        } else {
            copy = new SigRoutePlan(getTaskContext(), getItinerary().copy());
        }
        copy.setTrip(getTrip());
        adoptPlan(copy, activeRoute);
        getGuidanceManager().onRouteInvalidated(activeRoute);
        return copy;
    }

    public SigABRoutePlan convertToSigABRoutePlan(final SigRoute activeRoute) {
        final SigABRoutePlan copy = new SigABRoutePlan(getTaskContext(), getItinerary().copy());
        copy.setTrip(getTrip());
        adoptPlan(copy, activeRoute);
        return copy;
    }

    @Override
    public void activateRoute(final SigRoute route) {
        // An invalid plan does nothing. Otherwise the route is only marked activating and the
        // planned and active events are logged.
        if (!isInvalid()) {
            route.setActivating();
            if (EventLog.loggingEnabled) {
                EventLog.logEvent(EventType.ROUTE_PLANNED);
            }
            if (EventLog.loggingEnabled) {
                EventLog.logEvent(EventType.ROUTE_ACTIVE);
            }
        }
    }

    @Override
    public RoutePlan copy() {
        // Copying under the plan lock so the routes can't change while the copy is built.
        synchronized (getLock()) {
            return new SigABRoutePlan(this);
        }
    }

    @Override
    public RoutePlan copy(final boolean isResponsibleForDestroy) {
        synchronized (getLock()) {
            return new SigABRoutePlan(this, isResponsibleForDestroy);
        }
    }

    @Override
    public SigRoute getAlternativeRoute() {
        return null;
    }

    @Override
    public RoutePlan.PlanType getPlanType() {
        return RoutePlan.PlanType.FROM_A_TO_B;
    }

    @Override
    public void clearDeparture(final RouteGuidanceTask.ClearType clearType) {
        final SigLocation2 departLocation = getItinerary().getDepartureLocation();
        Itinerary copy = null;
        final LocationInfoManager mgr = getLocationInfoManager();
        final CurrentPositionManager cpMgr = getCurrentPositionManager();
        SigPoi2 departurePoi = null;
        // A departure POI with a session id other than -1 is flagged as no longer the departure in
        // the logging session before any replanning.
        if (departLocation != null && departLocation instanceof SigPoi2) {
            departurePoi = (SigPoi2) departLocation;
            if (departurePoi.getSessionId() != -1) {
                mgr.setDepartureFlagInLoggingSession(departurePoi, false);
            }
        }

        switch (clearType) {
            case REPLAN_DEPARTURE_AS_VIA:
                copy = getItinerary().copy();
                final Position currentPosition = getCurrentPositionManager().getCurrentPosition();
                // Example: a start 800 from the current position becomes the first via at index 0,
                // while one 120 away is dropped. If dropped and it is a POI, its log is written.
                if (DistanceUtils.computeDistance(getStartLocation().getCoordinate(), currentPosition) >= 500.0f) {
                    // log POI
                    if (departurePoi != null) {
                        // we're replacing this so update POI status
                        if (departurePoi.getSessionId() != -1) {
                            mgr.logPoiNavigate(departurePoi, cpMgr.getTimeStamp());
                        }
                    }
                    copy.addViaLocation((SigLocation2) getStartLocation(), 0);
                } else if (departurePoi != null) {
                    mgr.writePoiLog(departurePoi);
                }
                copy.setDepartureLocation(null);
                break;
            // copy stays null, so the plan is destroyed after the switch.
            case DESTROY:
                break;
            default:
                copy = getItinerary().copy();
                copy.setDepartureLocation(null);
                // The POI log is written only when no location left in the itinerary carries the
                // same session id.
                if (departurePoi != null && departurePoi.getSessionId() != -1) {
                    boolean isUsedAsVia = false;
                    for (final SigLocation2 loc : copy.getItineraryLocations()) {
                        if (loc instanceof SigPoi2 && ((SigPoi2) loc).getSessionId() == departurePoi.getSessionId()) {
                            isUsedAsVia = true;
                        }
                    }
                    if (!isUsedAsVia) {
                        // we're replacing this so update POI status
                        mgr.writePoiLog(departurePoi);
                    }
                }

                break;
        }

        // Cleared for every clear type, including DESTROY.
        getRoutePlanManager().setDeparturePoint(null);
        if (copy != null) {
            final Itinerary copy2 = copy;
            notifyActiveRouteListeners(null);
            final Itinerary itinerary = new ItineraryImpl(getTaskContext());
            // A null departure makes the new plan start from the current location. The callback
            // replaces this plan or destroys it when the lookup fails.
            itinerary.populateItineraryWithLocations(null, copy.getDestinationLocation(), copy.getViaLocations(),
                    new SigABRoutePlan$ItineraryPopulatedReference(this, itinerary));
            copy2.clear();
        } else {
            destroyPlan(false);
        }
    }

    @Override
    protected SigRoutePlan getAlternativesRoutePlan() {
        return new SigAlternativesRoutePlan(this);
    }

    @Override
    public void notifyActiveRoute(final SigRoute oldActiveRoute, final boolean isFastest) {
        super.notifyActiveRoute(oldActiveRoute, isFastest);
    }

    @Override
    public boolean setsDeparturePoint() {
        return true;
    }

    @Override
    public void reinstatePlan() {
        // Restores this plan's departure on the route plan manager before the base class
        // reinstates the plan.
        if (setsDeparturePoint()) {
            getRoutePlanManager().setDeparturePoint(getItinerary().getDepartureLocation());
        }
        super.reinstatePlan();
    }

    @Override
    public boolean monitorForStarted() {
        return false;
    }

    @Override
    public void startFromViaLocation(final Object source, final Location2 newViaLocation,
            final SigRoutePlan changedPlan, final RoutePlanManager.RoutePlanProviderListener listener,
            final boolean calculateInBackground) {
        // Example: vias A, B, C with newViaLocation B leaves only C. If newViaLocation is not
        // among the vias, every via is removed. The loop runs over a snapshot because it removes
        // entries as it goes.
        final SigABRoutePlan newRP = new SigABRoutePlan(this);
        final Itinerary itinerary = changedPlan.getItinerary().copy();
        newRP.setItinerary(itinerary);
        newRP.setBehaviour(Trip.TripBehaviour.REPLACE_AND_OBSCURE);
        newRP.setCriteria(getCriteria());
        newRP.setStartLocation(newViaLocation);
        // Remove the via locations up to and including the new start location
        final List<Location2> viaLocations = new ArrayList<Location2>();
        viaLocations.addAll(newRP.getViaLocations());
        for (final Location2 vlocation : viaLocations) {
            if (vlocation.equals(newViaLocation)) {
                newRP.removeViaLocation(newViaLocation);
                break;
            } else {
                newRP.removeViaLocation(vlocation);
            }
        }
        getRoutePlanManager().onNewPlan(this /*old*/, newRP);
    }

    @Override
    public SigRoute getRoute() {
        // With a parent plan and zero or fewer alternatives requested, the parent's route is
        // returned. getOwnRoute always returns this plan's own route.
        return (getParentPlan() != null) && (getCriteria().getNumberOfAlternatives() <= 0)
                ? getParentPlan().getRoute()
                : super.getRoute();
    }

    protected final SigRoute getOwnRoute() {
        return super.getRoute();
    }

    @Override
    protected void onRouteChanged(final SigRoute route) {
        // When no alternatives are requested, a changed alternative route with a valid reference
        // is offered as a FASTER proposal with its time difference instead of the base handling.
        if (route.isAlternative() && getCriteria().getNumberOfAlternatives() == 0) {
            if (hasValidReference(route)) {
                notifyFasterRouteFound(route, RoutePlanningTask.RoutePlanningProposalListener.ProposalType.FASTER,
                        route.getTimeDifference().intValue());
            }
        } else {
            super.onRouteChanged(route);
        }
    }

    @Override
    public int getRouteOffset() {
        return 0;
    }

}
