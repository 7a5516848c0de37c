package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.TrackManager;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryImpl;
import com.obsatro.navui.sigtaskkit.managers.route.RoutePlanManager.RoutePlanProviderListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.Trip.TripBehaviour;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.route.SigABRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigDecideBySteeringRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ClearType;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.taskkit.route.RoutePlan.PlanType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.TrackPlanningState;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.taskkit.route.TrackTask.TrackRetrievalListener;
import com.obsatro.navui.util.DistanceUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoManagerCallback;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary$ItineraryPopulatedCallback;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute$StateChangeListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;

/**
 * Class that deals with the planning of a single track.
 */
public class SigPreviewTrackRoutePlan extends SigABRoutePlan {
    /**
     * Planning state of the track, preview by default.
     */
    private TrackPlanningState                                        planningState                 = TrackPlanningState.PREVIEW;

    /**
     * Track details to make a plan for.
     */
    private TrackDetails                                              trackDetails;

    /**
     * Flag to indicate that the departure should be replanned as a via point once the route is active for guidance.
     */
    private boolean                                                   departureAsViaPending;

    /**
     * Make a new SigPreviewTrackRoutePlan.
     * @param taskContext The taskkit context.
     * @param itinerary The itinerary that will be used for the track plan.
     */
    @SuppressWarnings("synthetic-access")
    public SigPreviewTrackRoutePlan(final SigTaskContext taskContext, final Itinerary itinerary) {
        super(taskContext, itinerary);
        // Only plans made from a context replace the current trip; the copying constructors keep
        // the behaviour of the plan they copy.
        setBehaviour(TripBehaviour.REPLACE);
    }

    /**
     * Make a new SigPreviewTrackRoutePlan based on an existing plan.
     * @param plan The information from the plan is used to make this plan.
     */
    @SuppressWarnings("synthetic-access")
    public SigPreviewTrackRoutePlan(final SigRoutePlan plan) {
        super(plan);
    }

    /**
     * Make a new SigPreviewTrackRoutePlan based on an existing plan.
     * @param plan the information to use from another plan.
     * @param forceReplan flag passed on to the base plan.
     */
    @SuppressWarnings("synthetic-access")
    public SigPreviewTrackRoutePlan(final SigRoutePlan plan, final boolean forceReplan) {
        super(plan, forceReplan);
    }

    /**
     * Set the planning state for this route plan.
     * @param planningState The requested plan state.
     */
    public void setPlanningState(final TrackPlanningState planningState) {
        this.planningState = planningState;
    }

    /**
     * Set Criteria for the SigPreviewTrackRoutePlan.
     * @see SigABRoutePlan#setCriteria(Criteria)
     */
    @Override
    public void setCriteria(final Criteria otherCriteria) {
        final SigRouteCriteria currentCriteria = (SigRouteCriteria) otherCriteria;

        // Track plans never take traffic into account, whatever the given criteria asked for.
        currentCriteria.setConsiderTrafficAlways(false);
        currentCriteria.setConsiderTrafficNever(true);

        // Only the vehicle profile and route type, plus hilliness and windiness for winding
        // routes, are taken from the current settings.
        final SigRouteCriteria criteria = getSettingsManager().buildCriteria();
        currentCriteria.setVehicleProfileId(criteria.getVehicleProfileId());
        final RouteType currentRouteType = criteria.getRouteType();
        switch (currentRouteType) {
            case WINDING:
                currentCriteria.setRouteType(currentRouteType);
                currentCriteria.setHillinessLevel(criteria.getHillinessLevel());
                currentCriteria.setWindinessLevel(criteria.getWindinessLevel());
                break;
            case FASTEST_TRUCK_ROUTE:
            case SHORT_TRUCK_ROUTE:
                currentCriteria.setRouteType(currentRouteType);
                break;
            // The route type of the given criteria is kept as it is, so a preview never avoids
            // motorways just because the settings do.
            case AVOID_MOTORWAYS:
                // The avoid motorways route type is not taken over.
                break;
            default:
                currentCriteria.setRouteType(currentRouteType);
                break;
        }
        // Set after all overrides so the base class receives criteria already marked as manual.
        currentCriteria.setState(RoutePlan.Criteria.State.MANUAL);
        super.setCriteria(currentCriteria);
    }

    /**
     * Populate the itinerary of this plan with the departure and destination of the given track.
     * @param trackDetailsToUse The track details to generate the plan from.
     */
    public void populate(final TrackDetails trackDetailsToUse) {

        // Kept for setParentPlan, which reads the track id from it, so populate must run before
        // this plan is connected to a combined parent.
        this.trackDetails = trackDetailsToUse;
        // Set the track information on the criteria of the plan.
        ((SigRouteCriteria) getCriteria()).setTrackDetails((SigTrackDetails) trackDetailsToUse);
        // Only departure and destination of the track are used; completion is reported to the
        // route plan manager through the callback.
        getItinerary().populateItineraryWithCoordinates(this.trackDetails.getDeparture(), this.trackDetails.getDestination(), null,
                new PreviewTrackPopulatedReference());
    }

    /**
     * populate plan based on track id received from calling function.
     * @param trackIdToUse id of the track that should be planned.
     */
    public void populate(final int trackIdToUse) {
        final TrackManager trackManager = getTaskContext().getManager(TrackManager.class);
        // Without a TrackManager nothing happens and the plan stays unpopulated.
        if (trackManager != null) {
            trackManager.getTrack(trackIdToUse, new TrackRetrievalListener() {

                @SuppressWarnings("synthetic-access")
                @Override
                public void onTracks(final List<TrackDetails> tracks) {
                    // A missing track ends the whole combined plan when there is a parent,
                    // otherwise only this plan is cleared.
                    if (tracks.isEmpty()) {
                        // There is no track found.
                        final SigRoutePlan parentRoutePlan = getParentPlan();
                        if (parentRoutePlan != null) {
                            parentRoutePlan.destroyPlan();
                        } else {
                            clear();
                        }
                    } else {
                        // Only the first returned track is used.
                        populate(tracks.get(0));
                    }
                }
            });
        }
    }

    /**
     * Clear start point of this Itinerary.
     * @param clearType type why start point should be cleared.
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void clearDeparture(final ClearType clearType) {
        // With a parent plan, clearing the departure is left to the parent and nothing happens
        // here.
        if (getParentPlan() == null) {
            if (clearType == ClearType.DESTROY) {
                super.clearDeparture(clearType);
            } else {
                // Every clear type except DESTROY turns this into a plan from the current location
                // before the branch below.
                setPlanType(PlanType.FROM_CURRENT_LOCATION);
                final Position currentPos = getCurrentPositionManager().getCurrentPosition();
                // The threshold compares the track's start location with the current position. At
                // 150 away, or with combined routes forced, a combined plan leading to the track's
                // departure is built. At 40 away, the current location is looked up and this plan
                // is replanned from there.
                final float distance = DistanceUtils.computeDistance(getStartLocation().getCoordinate(), currentPos);
                final boolean forceUseOfCombinedRoute = getSettingsManager().forceUseOfCombinedRoutes();
            	if (clearType == ClearType.REPLAN_FROM_CURRENT_POS) {				
                    // The departure point is cleared so the replacement plan starts from the
                    // current position.
                    getRoutePlanManager().setDeparturePoint(null);
                    SigRoutePlan newRoutePlan = null;
                    if (getSettingsManager().trackAlternatives()) {
                        newRoutePlan = new SigDecideBySteeringRoutePlan(this);
                    } else {
                        newRoutePlan = new SigRoutePlan(this);
                    }
                    newRoutePlan.setBehaviour(TripBehaviour.REPLACE);
                    newRoutePlan.setPlanType(PlanType.FROM_CURRENT_LOCATION);
                    getRoutePlanManager().onNewPlan(this, newRoutePlan);
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.TRACK_PLAN_TO_NEAREST_POINT);
                    }
            	} else if (distance > 100 || forceUseOfCombinedRoute) {
            		// The new itinerary gets only the track's departure location; the callback
            		// builds a combined plan with this plan as its associated track part.
            		final Itinerary itinerary = new ItineraryImpl(getTaskContext());
            		itinerary.populateItineraryWithLocations(null, getItinerary().getDepartureLocation(), null, new ItineraryPopulatedReference(
            				PlanType.FROM_CURRENT_LOCATION_TO_TRACK));
            		if (EventLog.enabled) {
            			EventLog.logEvent(EventType.TRACK_PLAN_TO_STARTING_POINT);
            		}
	            } else {
	                // Close enough to the start: the track itself is replanned from the looked-up
	                // current location.
	                getLocationInfoManager().getCurrentLocation(new SourcePositionLookupListener(this));
	                if (EventLog.enabled) {
	                    EventLog.logEvent(EventType.TRACK_PLAN_TO_STARTING_POINT);
	                }
	            }
            }
        }
    }

    @Override
    public void destroyPlan(final boolean allowContinuation) {
        // An invalid plan is ignored, so repeated destroy calls have no effect.
        if (!isInvalid()) {
            final SigRoutePlan parentPlan = getParentPlan();
            // As part of a combined plan, the whole combined plan is destroyed, not only this
            // part.
            if (parentPlan != null) {
                parentPlan.destroyPlan(allowContinuation);
            } else {
                final SigRoute route = getRoute();
                // Without a route there is nothing for the base class to tear down, so the plan is
                // only cleared.
                if (route != null) {
                    super.destroyPlan(allowContinuation);
                } else {
                    clear();
                }
            }
        }

    }

    @Override
    public void destroyPlan() {
        // Continuation is allowed by default.
        destroyPlan(true);
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public boolean setParentPlan(final SigRoutePlan parentPlan) {
        final boolean connected = super.setParentPlan(parentPlan);
        // Only an active plan joined to a combined parent is marked planned and proposed; other
        // parents just connect.
        if ((parentPlan != null) && (isActive()) && (parentPlan instanceof SigCombinedBaseRoutePlanDbS)) {
            // Remember on which track the plan was based.
            getSettingsManager().setLastTrackId(((SigTrackDetails) trackDetails).getTrackId());
            // Mark the plan as planned.
            setState(SigRoutePlan$State.PLANNED);
            getRoutePlanManager().setDeparturePoint(null);
            final SigRoute route = getRoute();
            if (route != null) {
                // Watches the proposed route so the plan is destroyed if the route becomes invalid
                // before it is proposed.
                route.addListener(new ProposalListener());
                route.setProposed(route);
            }
        }
        return connected;
    }

    /**
     * Delegates to the equals function of the base class.
     */
    @Override
    public boolean equals(final Object obj) {
        // Kept together with hashCode so both follow the base class.
        return super.equals(obj);
    }

    /**
     * Overrides the hashCode function together with equals.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Ignored for track preview plans.
     */
    @Override
    public void setPlanCriteria(final Object caller, final Criteria criteria, final SigRoutePlan plan,
            final RoutePlanProviderListener listener) {}

    /**
     * Ignored for track preview plans.
     */
    @Override
    public void setPlanCriteria(final Object caller, final RouteType routeType, final SigRoutePlan plan,
            final RoutePlanProviderListener listener) {}

    @Override
    protected final void notifyRouteProposal(final SigRoute route, final EnumSet<RoadType> excludedRoadTypes) {
        // Proposals go to a combined parent when there is one, so the parent can merge them; any
        // other parent is ignored.
        SigRoutePlan routePlan = getParentPlan();
        if ((routePlan == null) || (!(routePlan instanceof SigCombinedBaseRoutePlanDbS))) {
            routePlan = null;
        }
        if (routePlan == null) {
            super.notifyRouteProposal(route, excludedRoadTypes);
        } else {
            routePlan.notifyProposal(this, route, excludedRoadTypes);
        }
    }

    @Override
    public void activateRoute(final SigRoute route) {
        // The planning state decides whether activation starts guidance or replans; in the two
        // replan cases the given route is not activated here.
        switch (planningState) {
            case ACTIVATE_TO_START_POINT:
                clearDeparture(ClearType.REPLAN_DEPARTURE_AS_VIA);
                break;
            case ACTIVATE_TO_NEAREST_POINT:
                clearDeparture(ClearType.REPLAN_FROM_CURRENT_POS);
                break;
            case PREVIEW:
                super.activateRoute(route);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public SigRoutePlan convertToSigRoutePlan(final SigRoute route) {
        // First adopt this plan
        SigRoutePlan newRoutePlan = null;
        if (getSettingsManager().trackAlternatives()) {
            // The new plan is built with forceReplan set and always starts from the current
            // location.
            newRoutePlan = new SigDecideBySteeringRoutePlan(route.getPlan(), true);
        } else {
            newRoutePlan = new SigRoutePlan(route.getPlan(), true);
        }
        newRoutePlan.setPlanType(PlanType.FROM_CURRENT_LOCATION);
        adoptPlan(newRoutePlan, route);
        // Inform the guidance manager that the followed route is invalidated.
        getGuidanceManager().onRouteInvalidated(route);
        
        return newRoutePlan;
    }

    /**
     * Replans the departure as a via point when this was requested on restore.
     * @see com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan#notifyRouteActiveForGuidance(com.obsatro.navui.sigtaskkit.managers.route.SigRoute)
     */
    @Override
    protected void notifyRouteActiveForGuidance(final SigRoute route) {
        super.notifyRouteActiveForGuidance(route);
        // Set by restoreWithRoute and used once: the departure is replanned as a via point the
        // first time a route is active for guidance.
        if (departureAsViaPending) {
            clearDeparture(ClearType.REPLAN_DEPARTURE_AS_VIA);
            departureAsViaPending = false;
        }
    }

    /**
     * Restore the plan with the accompanied route.
     * @param trackId the id of the track to restore.
     */
    public void restoreWithRoute(final int trackId) {
        if (Log.entryEnabled) {
            new StringBuilder("restoreWithRoute( ").append(trackId).append(" )");
        }
        final TrackManager trackManager = getTaskContext().getManager(TrackManager.class);
        // Set before the lookup, so it stays set even when there is no TrackManager or no track is
        // found.
        departureAsViaPending = true;
        if (trackManager != null) {
            trackManager.getTrack(trackId, new TrackRetrievalListener() {

                @Override
                public void onTracks(final List<TrackDetails> tracks) {
                    if (tracks.isEmpty()) {
                        // There is no track found.
                        if (Log.warningEnabled) {
                            new StringBuilder("There are no tracks found of the given id (").append(trackId).append("). ");
                        }
                        clear();
                    } else {
                        populate(tracks.get(0));
                    }

                }
            });
        }
    }

    @Override
    public SigRoute getRoute() {
        // Returns the current route of the base class.
        return super.getRoute();
    }

    /**
     * Looks up the current location and replans the original plan from there.
     */
    @SuppressWarnings("synthetic-access")
    private final class SourcePositionLookupListener implements LocationInfoManager$LocationInfoManagerCallback {
        /**
         * Original route plan.
         */
        private final SigRoutePlan originalPlan;

        /**
         * Get from the location manager the location where this routeplan will start from.
         * @param orignalRoutePlan The original plan that will receive the new active route.
         */
        public SourcePositionLookupListener(final SigRoutePlan orignalRoutePlan) {
            super();
            this.originalPlan = orignalRoutePlan;
        }

        /**
         * The onLocation when an new active route is generated.
         */
        @Override
        public final void onLocation(final java.util.List<SigLocation2> locationLookupResults) {
            // Without a current location there is no start for the new route, so this plan is
            // destroyed.
            if (locationLookupResults.isEmpty()) {
                // As there is no starting position to copy the active route cannot be started. 
                destroyPlan();
            } else {
                // The active route can now be generated based on new criteria.
                getRoutePlanManager().setDeparturePoint(null);
                SigRoutePlan newRoutePlan = null;
                if (getSettingsManager().trackAlternatives()) {
                    newRoutePlan = new SigDecideBySteeringRoutePlan(this.originalPlan);
                } else {
                    newRoutePlan = new SigRoutePlan(this.originalPlan);
                }
                // A copy of the first lookup result becomes the start, so the plan does not share
                // the lookup's location object.
                newRoutePlan.setStartLocation(locationLookupResults.get(0).copy());
                newRoutePlan.setBehaviour(TripBehaviour.REPLACE);
                newRoutePlan.setPlanType(PlanType.FROM_CURRENT_LOCATION);
                // The new plan replaces the original plan held by the manager.
                getRoutePlanManager().onNewPlan(this.originalPlan, newRoutePlan);
            }
        }
    }

    /**
     * Plan completed for preview plan. no more actions should be followed.
     */
    @SuppressWarnings("synthetic-access")
    private final class PreviewTrackPopulatedReference implements Itinerary$ItineraryPopulatedCallback {

        @Override
        public final void onItineraryPopulated(final Itinerary jobItinerary) {
            getRoutePlanManager().planCompletedRoutePlan(SigPreviewTrackRoutePlan.this);
        }

        @Override
        public final void onItineraryPopulatedFailure(final Itinerary jobItinerary, final int errorCode) {
            // Before failing, this plan is marked as current and registered as its own
            // replacement, so the manager holds it when the failure is reported.
            setBehaviour(TripBehaviour.IS_CURRENT);
            getRoutePlanManager().onNewPlan(SigPreviewTrackRoutePlan.this, SigPreviewTrackRoutePlan.this);
            failPlan((SigRouteCriteria) getCriteria(), errorCode);
        }
    }

    /**
     * The proposalListener listens to the state of the proposed route and destroy the plan in case the route is invalidated.
     */
    @SuppressWarnings("synthetic-access")
    private final class ProposalListener implements SigRoute$StateChangeListener {

        /**
         * Listen for the final states of the route.
         */
        @Override
        public final void onStateChange(final SigRoute route, final Route.State newState) {
            switch (newState) {
                case PROPOSED:
                    // Not needed to remember anymore as the validity of the plan is secured.
                    route.removeListener(this);
                    break;
                case INVALIDATING:
                case INVALID:
                    // Not needed anymore as destroying behaviour will be triggered.
                    route.removeListener(this);
                    destroyPlan();
                    break;
                default:
                    // Nothing to do in the other states.
                    break;
            }
        }
    }

    /**
     * A SigCombinedTrackRoutePlanDbS is generated here with as associated plan to the this SigPreviewTrackRoutePlan.
     */
    @SuppressWarnings("synthetic-access")
    private final class ItineraryPopulatedReference implements Itinerary$ItineraryPopulatedCallback {
        private final PlanType planType;
        
        public ItineraryPopulatedReference(final PlanType thePlanType) {
            planType = thePlanType;
        }
        
        @Override
        public final void onItineraryPopulated(final Itinerary jobItinerary) {
            final SigCombinedTrackRoutePlanDbS newRoutePlan = new SigCombinedTrackRoutePlanDbS(getTaskContext(), jobItinerary);
            // The combined plan becomes the current plan while this preview plan is added to it as
            // an associated plan.
            newRoutePlan.setBehaviour(TripBehaviour.IS_CURRENT);
            setBehaviour(TripBehaviour.ADD);

            newRoutePlan.addAssociatedPlan(SigPreviewTrackRoutePlan.this);
            // The combined plan shares this plan's trip.
            newRoutePlan.setTrip(getTrip());
            newRoutePlan.setPlanType(planType);
            getRoutePlanManager().onNewPlan(SigPreviewTrackRoutePlan.this, newRoutePlan);
            // Route creation starts only after the manager knows about the new plan.
            newRoutePlan.createRoutePlan();
        }

        /**
         * The itinerary's error code is not passed on; the plan always fails with the fixed code
         * below and no criteria.
         */
        @Override
        public final void onItineraryPopulatedFailure(final Itinerary jobItinerary, final int errorCode) {
            // Fail the plan without criteria.
            failPlan((SigRouteCriteria) null, -1000);
        }
    }
}
