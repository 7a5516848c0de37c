/*
 * Background plan that routes from the current location to the start of a track, using a selected
 * base plan that must be a preview track plan. Progress updates detect when the track start is
 * reached, and the base plan is then converted into a new current plan that carries the track
 * details as its criteria. Active route notifications are held back while the selected base plan
 * is unplanned and are released later from notifyProposal through pendingReplan. The last track id
 * setting is written once the route first becomes active and reset to -1 on arrival or when an
 * active plan is destroyed.
 */
package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.PositionSimulationInternals;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.RoutePlanManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.Trip.TripBehaviour;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.route.SigABRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.PlanType;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;

/**
 * Combined track route background plan.
 *
 * @see com.obsatro.navui.taskkit.route.RoutePlan.PlanType#FROM_CURRENT_LOCATION_TO_TRACK
 */
public class SigCombinedTrackRoutePlanDbS extends SigCombinedBaseRoutePlanDbS {

    /**
     * Set once the track id has been written to settings, so later active route notifications do
     * not write it again.
     */
    private boolean trackIdStored = false;
    /**
     * True while an active route notification is deferred because the selected base plan was not
     * yet planned; notifyProposal retries it.
     */
    private boolean pendingReplan = false;

    /**
     * @param taskContext The taskkit context. Cannot be null.
     * @param itinerary The itinerary to use for the plan.
     */
    public SigCombinedTrackRoutePlanDbS(SigTaskContext taskContext, Itinerary itinerary) {
        super(taskContext, itinerary);
        setPlanType(PlanType.FROM_CURRENT_LOCATION_TO_TRACK);
    }

    /**
     * @param source The source plan from which to build this copy.
     */
    public SigCombinedTrackRoutePlanDbS(SigRoutePlan source) {
        super(source);
        setPlanType(PlanType.FROM_CURRENT_LOCATION_TO_TRACK);
    }

    /**
     * @param source The source plan from which to build this copy.
     * @param isTemp For a temporary plan.
     */
    public SigCombinedTrackRoutePlanDbS(SigRoutePlan source, boolean isTemp) {
        super(source, isTemp);
        setPlanType(PlanType.FROM_CURRENT_LOCATION_TO_TRACK);
    }

    /*** method overrides ***/

    @Override
    protected final void destroyArrivedPlan(SigABRoutePlan selectedBasePlan, SigRoute selectedRoute) {
        if (Log.entryEnabled) {
            new StringBuilder("doSetArrived -> ").append(toString());
        }

        // The track details come from the base plan and are copied into fresh criteria for the new
        // plan, which is retyped to start from the current location and made the current trip.
        final TrackDetails currentTrack = selectedBasePlan.getTrackDetails();
        getSettingsManager().setLastTrackId(-1);


        final SigRoutePlan newActivePlan = selectedBasePlan.convertToSigRoutePlan(selectedRoute);

        final SigRouteCriteria criteria = new SigRouteCriteria();
        criteria.setTrackDetails((SigTrackDetails) currentTrack);
        newActivePlan.setCriteria(criteria);
        newActivePlan.setPlanType(PlanType.FROM_CURRENT_LOCATION);
        newActivePlan.setBehaviour(TripBehaviour.IS_CURRENT);

        // The route plan manager is told this plan is being replaced; if this plan had already
        // been started, the new plan is force-started so that state carries over.
        getRoutePlanManager().onNewPlan(this, newActivePlan);
        if (getWasStarted()) {
            newActivePlan.setForceStarted();
        }
        selectedRoute.setProposed(selectedRoute);

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.TRACK_START_REACHED);
        }
    }

    @Override
    public void onRouteProgress(int remainingTime) {
        // Arrival at the track start is detected when remainingTime plus a margin reaches the
        // active route's travel distance: the margin is 100 normally and 30 during a route demo.
        // For example, with a distance of 5000 and no demo, 4900 triggers arrival but 4800 does
        // not. isPassed limits the trigger to one time.
        boolean isRouteDemoOn = getRoutePlanManager().isRouteDemoRunning();
        final SigRoute activeRoute = getRoute();
        if(activeRoute != null && activeRoute.complete()) {
            int totalLen = activeRoute.getRouteSummary().getTravelDistance();
            if(!isRouteDemoOn) {
                if(remainingTime + 100 >= totalLen && !isPassed()) {
                    setPassed();
                    setArrived();
                    return;
                }
            } else {
                if(remainingTime + 30 >= totalLen && !isPassed()) {
                    setPassed();
                    // During a demo, the simulation continues on the selected base plan's route,
                    // and the demo started flag is published as false before arrival.
                    final SigRoutePlan mainRoutePlan = getSelectedBasePlan();
                    if(mainRoutePlan != null) {
                        final PositionSimulationInternals simulationInternals = getTaskContext().getInternalsProvider().getInternalHandler(PositionSimulationInternals.class);
                        simulationInternals.startDemoByRoute(mainRoutePlan.getRoute());
                    }
                    getTaskContext().getSystemAdaptation().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.route_demo_started", false);
                    setArrived();
                    return;
                }
            }
            // Only progress on a complete route that does not trigger arrival reaches the
            // superclass.
            super.onRouteProgress(remainingTime);
        }
    }

    @Override
    public RoutePlan copy() {
        return new SigCombinedTrackRoutePlanDbS(this);
    }

    @Override
    public RoutePlan copy(boolean isTemp) {
        return new SigCombinedTrackRoutePlanDbS(this, isTemp);
    }

    @Override
    public void addAssociatedPlan(final SigRoutePlan plan) {
        super.addAssociatedPlan(plan);
    }

    @Override
    public SigRoutePlan getAlternativesRoutePlan() {
        // Alternatives are computed by a combined track alternatives plan on a copy of the
        // itinerary, with its start location cleared.
        final SigCombinedTrackAlternativesRoutePlan result = new SigCombinedTrackAlternativesRoutePlan(getTaskContext(), getItinerary().copy());
        result.setStartLocation(null);
        return result;
    }

    @Override
    protected void setPlanCriteria(Object caller, RoutePlan.Criteria criteria, SigRoutePlan sigRoutePlan, RoutePlanManager.RoutePlanProviderListener listener) {
        super.setPlanCriteria(caller, criteria, sigRoutePlan, listener);
    }

    @Override
    protected void setPlanCriteria(Object caller, RoutePlan.Criteria.RouteType criteria, SigRoutePlan sigRoutePlan, RoutePlanManager.RoutePlanProviderListener listener) {
        super.setPlanCriteria(caller, criteria, sigRoutePlan, listener);
    }

    @Override
    public TrackDetails getTrackDetails() {
        // Returns null when no preview track plan is selected, because getSelectedBasePlan filters
        // out every other plan type.
        final SigRoutePlan selectedBasePlan = getSelectedBasePlan();
        return selectedBasePlan == null ? null
                : selectedBasePlan.getTrackDetails();
    }

    @Override
    public void notifyProposal(SigRoutePlan plan, SigRoute proposedRoute,
                               EnumSet<RoadType> RoadTypes) {
        // Its arguments are ignored; it only releases a deferred active route notification once no
        // replan is running and the route is active.
        if (this.pendingReplan) {
            final SigRoute activeRoute = getRoute();
            if (!isReplanning() && activeRoute != null && activeRoute.isActive()) {
                notifyActiveRouteListeners(activeRoute);
            }
        }
    }

    @Override
    public void destroyPlan(boolean notify) {
        // The last track id is cleared only when this plan is the active one.
        if (isActive()) {
            getSettingsManager().setLastTrackId(-1);
        }
        super.destroyPlan(notify);
    }


    /*** method overrides ***/

    @Override
    protected final SigRoutePlan getSelectedBasePlan() {
        final SigRoutePlan result = super.getSelectedBasePlan();
        // Any base plan that is not a SigPreviewTrackRoutePlan is reported as null.
        return !(result instanceof SigPreviewTrackRoutePlan) ? null : result;
    }

    @Override
    protected final void notifyActiveRouteListeners(SigRoute newActiveRoute) {
        // Uses the unfiltered superclass selection, so a selected base plan of any type that is
        // not yet planned defers the notification.
        final SigRoutePlan selectedPlan = super.getSelectedBasePlan();
        if (selectedPlan == null || selectedPlan.isPlanned()) {
            this.pendingReplan = false;
            if (!this.trackIdStored) {
                this.trackIdStored = true;
                final SigTrackDetails trackDetails = (SigTrackDetails) getTrackDetails();
                if (trackDetails != null) {
                    getSettingsManager().setLastTrackId(trackDetails.getTrackId());
                }
            }
            super.notifyActiveRouteListeners(newActiveRoute);
        } else {
            this.pendingReplan = true;
        }
    }

}
