/*
 * Holds one trip's itinerary and route criteria, builds a route plan from them, and reacts to
 * itinerary and plan events. A buildTrip overload stores the population listener, replaces the
 * criteria and installs a fresh ItineraryImpl, then asks it to populate itself with this trip as
 * callback. onItineraryPopulated or onItineraryPopulatedFailure then reports back to that
 * listener. Once isComplete holds, createTrip stops and tears down the manager's current plan and
 * either builds the new plan at once or defers building to onRoutePlanStateChange. The lock guards
 * replacement of the listener, criteria and itinerary inside each build, while population is
 * started after it is released. Trips compare by tripId, which is taken from the route manager's
 * plan count at construction.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary$ItineraryPopulatedCallback;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary$ItineraryType;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary$ItineraryUpdateListener;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryImpl;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryPointArrivalListener;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryPointArrivalListener$ItineraryLocationAndIndex;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;
import com.obsatro.navui.sigtaskkit.managers.route.Trip$TripPopulationListener;
import com.obsatro.navui.sigtaskkit.route.SigABRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigDecideBySteeringRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Algorithms;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

class RouteManagerImpl$TripImpl implements Itinerary$ItineraryPopulatedCallback,
        Itinerary$ItineraryUpdateListener, ItineraryPointArrivalListener,
        SigRoutePlan$StateChangeListener, Trip {

    /**
     * The trip's current itinerary. setItinerary clears the previous one and monitors the new one,
     * whereas setExternal assigns a copy directly and does neither.
     */
    private Itinerary itinerary;

    /**
     * Receives onTripBuilt or onTripBuildFailed for the most recent build. Every buildTrip
     * overload and setExternal overwrite it, and both populated callbacks call it directly, so it
     * must be set before population completes.
     */
    private Trip$TripPopulationListener populationListener;

    /**
     * Criteria are replaced on every buildTrip call. Only the first entry is ever applied to a
     * plan.
     */
    private final List<RoutePlan.Criteria> criteriaList;

    private final SigTaskContext taskContext;

    private final RouteManager routeManager;

    /**
     * Sole basis of equals and hashCode. It is the route manager's plan count at construction, so
     * two trips created at the same count compare equal.
     */
    private final int tripId;

    /**
     * Private monitor guarding the listener, criteria and itinerary swaps in the buildTrip
     * overloads and in the population callback.
     */
    private final Object lock;

    /**
     * When a trip is external, itineraries set to it do not have any processing performed on them
     * and are not tracked for changes.
     */
    private boolean external = false;

    /**
     * Last error type, set by onItineraryPopulatedFailure or setError; starts at 0.
     */
    private int error = 0;

    /**
     * Only HAMILTONIAN_PATH changes behaviour: onItineraryPopulated then reorders the vias, and
     * only for trips that are not external.
     */
    private RoutePlanningTask.InsertionAlgorithm insertionAlgorithm =
            RoutePlanningTask.InsertionAlgorithm.ADD_TO_BACK;

    /**
     * Owning manager, used for settings, the current plan, the plans map, location logging and
     * plan replacement.
     */
    final RouteManagerImpl manager;

    /**
     * Creates a trip with no itinerary. A buildTrip overload or setExternal must run before
     * getItinerary-based calls such as isComplete, stopTrip or createTrip, because those
     * dereference the itinerary.
     */
    public RouteManagerImpl$TripImpl(RouteManagerImpl rmImpl, final SigTaskContext context,
            final RouteManager rm) {
	manager = rmImpl;
	this.taskContext = context;
	criteriaList = new ArrayList<RoutePlan.Criteria>();
	this.routeManager = rm;
	this.tripId = routeManager.getPlanCount();
	lock = new Object();
    }

    @SuppressWarnings("synthetic-access")
    public RouteManagerImpl$TripImpl(RouteManagerImpl rmImpl, final SigTaskContext context,
            final RouteManager rm, final SigRoutePlan routePlanImpl) {
	manager = rmImpl;
	this.taskContext = context;
	criteriaList = new ArrayList<RoutePlan.Criteria>();
	this.routeManager = rm;
	this.tripId = routeManager.getPlanCount();
	lock = new Object();
	setItinerary(routePlanImpl.getItinerary().copy());
	routePlanImpl.setTrip(this);
    }

    @Override
    public Itinerary getItinerary() {
	return this.itinerary;
    }

    @Override
    public void setItinerary(Itinerary newItinerary) {
	if (itinerary != null) {
	    itinerary.clear();
	}
	itinerary = newItinerary;
	if (itinerary != null) {
	    itinerary.monitorItineraryChanges(this);
	}
    }

    @Override
    public int getTripId() {
	return this.tripId;
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void setExternal(long implHandle, boolean internal, SigRoutePlan plan,
            Trip$TripPopulationListener listener) {
	// Store population listener and keep a copy of the plan's itinerary, so that if something
	// starts updating it, we'll be able to handle it.
	this.populationListener = listener;
	external = true;
	// Assigned directly rather than through setItinerary, so the previous itinerary is not cleared
	// and no change monitoring is registered, which matches the rule on the external field.
	itinerary = plan.getItinerary().copy();
    }

    @Override
    public boolean isExternal() {
	return external;
    }

    @Override
    public void setInsertionOrder(RoutePlanningTask.InsertionAlgorithm insertionAlgorithm) {
	this.insertionAlgorithm = insertionAlgorithm;

    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void buildTrip(final String identifier, List<RoutePlan.Criteria> planCriteria,
            Trip$TripPopulationListener itineraryListener) {
	synchronized (lock) {
	    populationListener = itineraryListener;
	    addCriteria(planCriteria);
	    SettingsManager$ItineraryMetaData metaData = manager.settingsManager.getItineraryMetaData(identifier);
	    SigRouteCriteria metaDataCriteria = (metaData == null) ? null : metaData.getCriteria();
	    if (metaDataCriteria != null) {
		// This is the first criterion of the current build.
		final SigRouteCriteria mainCriteria = (SigRouteCriteria) criteriaList.get(0);
		mainCriteria.resetRouteType(metaDataCriteria.getRouteType());
		mainCriteria.updateAvoids(metaDataCriteria.getAvoids());
		mainCriteria.updateForbids(metaDataCriteria.getForbids());
	    }

	    // The new itinerary is created only after the metadata has been applied; setItinerary
	    // clears the one it replaces.
	    setItinerary(new ItineraryImpl(taskContext));
	}
	// Started after the lock is released; the result arrives in onItineraryPopulated or
	// onItineraryPopulatedFailure.
	itinerary.populateItineraryWithIdentifier(identifier, this);
    }

    @Override
    public void buildTrip(Itinerary newItinerary, List<RoutePlan.Criteria> planCriteria,
            Trip$TripPopulationListener itineraryListener) {
	buildTrip(newItinerary.getDepartureLocation(), newItinerary.getDestinationLocation(),
	        newItinerary.getUnpassedViaLocations(), planCriteria, itineraryListener);
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void buildTrip(SigLocation2 departureLoc, SigLocation2 destinationLoc,
            List<SigLocation2> waypoints, List<RoutePlan.Criteria> planCriteria,
            SigItineraryDescription itineraryDescription, Trip$TripPopulationListener itineraryListener) {
	synchronized (lock) {
	    populationListener = itineraryListener;
	    addCriteria(planCriteria);
	    setItinerary(new ItineraryImpl(taskContext));
	    if (itineraryDescription != null) {
		itinerary.setItineraryDescription(itineraryDescription, true);
	    }
	}
	itinerary.populateItineraryWithLocations(departureLoc, destinationLoc, waypoints, this);
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void buildTrip(SigLocation2 departureLoc, SigLocation2 destinationLoc,
            List<SigLocation2> waypoints, List<RoutePlan.Criteria> planCriteria,
            Trip$TripPopulationListener itineraryListener) {
	synchronized (lock) {
	    populationListener = itineraryListener;
	    addCriteria(planCriteria);
	    setItinerary(new ItineraryImpl(taskContext));
	}
	itinerary.populateItineraryWithLocations(departureLoc, destinationLoc, waypoints, this);
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void buildTrip(final Wgs84Coordinate departurePoint,
            final Wgs84Coordinate destinationPoint, List<Wgs84Coordinate> vias,
            final List<RoutePlan.Criteria> planCriteria,
            final Trip$TripPopulationListener itineraryListener) {
	synchronized (lock) {
	    populationListener = itineraryListener;
	    addCriteria(planCriteria);
	    setItinerary(new ItineraryImpl(taskContext));
	}
	itinerary.populateItineraryWithCoordinates(departurePoint, destinationPoint, vias, this);
    }

    /**
     * Called when the itinerary is populated.
     * @param populatedItinerary the populated itinerary
     */
    @Override
    @SuppressWarnings("synthetic-access")
    public void onItineraryPopulated(final Itinerary populatedItinerary) {
	synchronized (lock) {

	    // External trips keep their own copy of the populated itinerary, clearing a different
	    // current one, and register it as an arrival listener on the populated itinerary; no via
	    // reordering is done for them.
	    if (external) {
		if (itinerary != populatedItinerary) {
		    if (itinerary != null) {
			itinerary.clear();
		    }
		    setItinerary(populatedItinerary.copy());
		}
		populatedItinerary.addItineraryPointArrivalListener(itinerary);
	    } else if (insertionAlgorithm == RoutePlanningTask.InsertionAlgorithm.HAMILTONIAN_PATH) {
		/* in case of this type, reorder the via locations accordingly */
		final List<SigLocation2> viaList = populatedItinerary.getAllViaLocations();
		// With no vias there is nothing to reorder, and the current itinerary stays in place.
		if (!viaList.isEmpty()) {
		    // The departure is placed first, followed by every via, so departure D with vias V1
		    // and V2 gives [D, V1, V2] with capacity 3.
		    List<Location2> locations = new ArrayList<Location2>(viaList.size() + 1);
		    locations.add(populatedItinerary.getDepartureLocation());
		    for (SigLocation2 via : viaList) {
			locations.add(via);
		    }

		    // Every returned location is added as a via, cast to SigLocation2, on a copy of the
		    // current itinerary stripped of its vias.
		    List<Location2> reorderedLocations = Algorithms.computeHamiltonianCycle(locations);
		    /* set new population itinerary, by copying the old one */
		    Itinerary newItinerary = itinerary.copyWithoutVias();
		    for (Location2 reorderedLocation : reorderedLocations) {
			newItinerary.addViaLocation((SigLocation2) reorderedLocation);
		    }
		    /* clear the old itinerary, since we no longer need it */
		    itinerary.clear();
		    setItinerary(newItinerary);
		}
	    }
	}

	// Runs after every branch, outside the lock, on whichever itinerary is current after the
	// branches above, so this trip receives point-arrival events.
	itinerary.addItineraryPointArrivalListener(this);

	// populationListener must be non-null by this point.
	populationListener.onTripBuilt(this);
    }

    @Override
    public void onItineraryPopulatedFailure(Itinerary failedItinerary, int errorType) {
	setError(errorType);
	populationListener.onTripBuildFailed(this, errorType);
    }

    @SuppressWarnings({ "synthetic-access", "boxing" })
    private void addCriteria(final List<RoutePlan.Criteria> planCriteria) {
	criteriaList.clear();
	if (ComparisonUtil.collectionIsEmpty(planCriteria)) {
	    final SigRouteCriteria routeCriteria = manager.settingsManager.buildCriteria();
	    criteriaList.add(routeCriteria);
	} else {
	    criteriaList.addAll(planCriteria);
	}
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void stopTrip() {

	for (SigLocation2 itineraryLoc : itinerary.getItineraryLocations()) {
	    if (itineraryLoc instanceof SigPoi2) {
		manager.locationInfoManager.writePoiLog((SigPoi2) itineraryLoc);
	    }
	}

	itinerary.clear();
    }

    @Override
    public boolean isComplete() {

	/* check complete itinerary */
	boolean isComplete = itinerary.complete();

	/* check if criteria is set */
	isComplete = isComplete && !criteriaList.isEmpty();

	return isComplete;
    }

    @Override
    @SuppressWarnings({ "synthetic-access" })
    public void createTrip() {
	if (isComplete()) {
	    if (Log.messageSequenceChartEnabled) {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("planRoute(");
		buffer.append(itinerary.getDepartureLocation().getHandle());
		buffer.append(",");
		buffer.append(itinerary.getDestinationLocation().getHandle());
		buffer.append(")");
	    }

	    final boolean isActive;
	    final SigRoutePlan currentPlan = manager.obtainCurrentPlan();
	    if (currentPlan != null) {
		// An A-to-B plan never defers the build, even when it is active.
		isActive = currentPlan.isActive() && !(currentPlan instanceof SigABRoutePlan);
		if (isActive) {
		    // Registered before the stop and teardown below, so state changes made during them
		    // reach onRoutePlanStateChange.
		    currentPlan.addStateChangeListener(this);
		}

		manager.setPendingStop();

		/* stop the currently active trip */
		routeManager.stopTrip(currentPlan.getTrip());

		/* clear the current plan */
		if (currentPlan.setsDeparturePoint()) {
		    // Plans that set a departure point have their departure cleared with DESTROY instead
		    // of being destroyed outright.
		    currentPlan.clearDeparture(RouteGuidanceTask.ClearType.DESTROY);
		} else {
		    if (Log.messageSequenceChartEnabled) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("destroyPlan(").append(currentPlan.getConstructionHandle())
			        .append(")");
		    }
		    currentPlan.destroyPlan();
		}
		// Inactive or A-to-B current plans are replaced right away, because no state callback was
		// registered for them.
		if (!isActive) {
		    buildPlan();
		}
	    } else {
		buildPlan();
	    }
	}
    }

    @SuppressWarnings({ "synthetic-access", "serial" })
    private void buildPlan() {
	final SigRoutePlan routePlan;
	if (itinerary.getItineraryType() == Itinerary$ItineraryType.FROM_A_TO_B) {
	    /* Create a route plan for an AB route */
	    routePlan = new SigABRoutePlan(taskContext, itinerary.copy());
	    routePlan.setPlanType(RoutePlan.PlanType.FROM_A_TO_B);

	} else { /* at this stage only supporting FROM_CURRENT_LOCATION routes */
	    /* creating route plan from current location */

	    /* Get the first criteria: should this actually be the primary? */
	    SigRouteCriteria routeCriteria = (SigRouteCriteria) criteriaList.get(0);

	    // Only NONE has dedicated handling: when alternatives are tracked, a steering-decided plan
	    // is made, otherwise a plain plan. Every other type also gets a plain plan.
	    switch (routeCriteria.getCriteriaType()) {
	        case NONE:
		    if (manager.settingsManager.trackAlternatives()) {
			routePlan = new SigDecideBySteeringRoutePlan(manager.getContext(),
			        itinerary.copy());
		    } else {
			routePlan = new SigRoutePlan(taskContext, itinerary.copy());
		    }
		    break;
	        default:
		    if (Log.errorEnabled) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("attempting to create a trip without the appropriate type handling: ");
			buffer.append(routeCriteria.getCriteriaType());
		    }
		    routePlan = new SigRoutePlan(taskContext, itinerary.copy());
		    break;
	    }
	    routePlan.setPlanType(RoutePlan.PlanType.FROM_CURRENT_LOCATION);
	}
	/* we should set there only the first and the most important criteria */
	routePlan.setCriteria(criteriaList.get(0));

	/* we set this plan as a trip */
	routePlan.setTrip(this);

	/* listen to itinerary changes */
	itinerary.monitorItineraryChanges(this);

	// Replacement comes last, so the plan already carries its criteria and trip link when the
	// manager takes it.
	manager.replaceWithPlan(routePlan);
    }

    @Override
    public boolean equals(Object o) {
	return (o != null && o instanceof Trip && ((Trip) o).getTripId() == getTripId());
    }

    @Override
    public int hashCode() {
	return getTripId();
    }

    @Override
    public int getError() {
	return error;
    }

    @Override
    public void setError(int increaseErrorBy) {
	error = increaseErrorBy;
    }

    @Override
    public void onItineraryLocaleChange(Itinerary id, NavSettingKey$NavLocale newLocale) {
	for (SigRoutePlan plan : manager.plansById.values()) {
	    if (plan.getTrip().equals(this)) {
		Itinerary newItinerary = itinerary.copy();
		newItinerary.addItineraryPointArrivalListener(itinerary);
		plan.setItinerary(newItinerary);
	    }

	}
    }

    @Override
    public void onItineraryStored(SigItineraryDescription description) {
	for (SigRoutePlan plan : manager.plansById.values()) {
	    if (plan.getTrip().equals(this)) {
		plan.setItineraryDescription(description);
		manager.itineraryStored(plan);
	    }

	}
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void onItineraryPointsArrived(List<ItineraryPointArrivalListener$ItineraryLocationAndIndex> locationAndIndexes) {
	manager.routeEventPubSubAdapter.disableWaypointOptionsIfRequired();
    }

    @Override
    public void onItineraryArrival(SigLocation2 location) {
    }

    @Override
    public void onRoutePlanStateChange(SigRoutePlan plan, SigRoutePlan$State newState) {
	if (isComplete()) {
	    switch (newState) {
	        case INVALID:
		    buildPlan();
		    break;
	        default:
		    break;
	    }
	}
    }

}
