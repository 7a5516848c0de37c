/*
 * Combines this plan's own route with the route of one associated plan, the first in
 * getAssociatedPlans, and presents both as a single plan. Queries such as travel distance,
 * remaining time, destination time zone, route lookup by id or key, route modes and contains
 * answer from this plan first, then fall back to or add the associated plan. The flags hasOwnRoute
 * and includeAssociatedPlan decide which of the two parts count. On arrival, setArrived detaches
 * the associated plan and waits for the current route to turn INVALID, then hands both to the
 * subclass's destroyArrivedPlan.
 */
package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRouteModeSegment;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigABRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigDecideBySteeringRoutePlan;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteModeSegment;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute$StateChangeListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;

/**
 * This plan does a combination of two plans and emulates them as a new one.
 * The function is specific to DbS for its processing semantics.
 */
public abstract class SigCombinedBaseRoutePlanDbS  extends SigDecideBySteeringRoutePlan {

       
    /**
     * Set to true by createRoutePlan and onPlanComplete and not reset in this class; while false,
     * getTravelDistance reports 0 and getDestinationTimeZone ignores the own route.
     */
    private boolean hasOwnRoute = false;
    /**
     * Recorded by setArrived, and only when an associated plan exists: true if this plan was in
     * the STARTED state at that moment.
     */
    private boolean wasStarted = false;
    
    /**
     * Constructor.
     * 
     * @param sigTaskContext the task context
     * @param itinerary the itinerary
     */
    public SigCombinedBaseRoutePlanDbS(SigTaskContext sigTaskContext, Itinerary itinerary) {
        super(sigTaskContext, itinerary);
    }
    
    /**
     * Constructor.
     * 
     * @param sigRoutePlan a plan
     */
    public SigCombinedBaseRoutePlanDbS(SigRoutePlan sigRoutePlan) {
        super(sigRoutePlan);
    }

    public SigCombinedBaseRoutePlanDbS(SigRoutePlan sigRoutePlan, boolean keepReference) {
        super(sigRoutePlan, keepReference);
    }

    @Override
    public void createRoutePlan() {
        // The flag is set before delegating, so the own route already counts during planning.
        hasOwnRoute = true;
        super.createRoutePlan();
    }
    
    /**
     * Returns the associated plan if any...
     * 
     * @return the associated plan
     */
    protected SigRoutePlan getAssociatedPlan() {
        // Only the first associated plan is used; an empty list yields null, so every caller
        // checks for null.
        List<SigRoutePlan> plans = getAssociatedPlans(); 
        
        return plans.isEmpty() ? null : plans.get(0);
    }

    /**
     * Returns the base plan this combination is built on: the associated plan, if any.
     *
     * @return the selected base plan
     */
    protected SigRoutePlan getSelectedBasePlan() {
        return getAssociatedPlan();
    }
    
    /**
     * Destroys the associated plan, then this plan.
     */
    @SuppressWarnings("checkstyle:redundantmodifier")
    @Override
    public void destroyPlan(boolean client) {
        // Only the first associated plan is detached and then destroyed, before this plan's own
        // destruction runs.
        SigRoutePlan associatedPlan = getAssociatedPlan();
        if (associatedPlan != null) {
            removeAssociatedPlan(associatedPlan);
            associatedPlan.destroyPlan();
        }
        
        super.destroyPlan(client);
    }
    
    @Override
    public void destroyPlan() {
        // The argument-less form delegates with client set to false.
        destroyPlan(false);
    }

    /**
     * A cleared route (null) always reaches listeners; a real route only does so once an
     * associated plan exists.
     */
    @Override
    protected void notifyActiveRouteListeners(SigRoute newRoute) {
        // only notify when the route is cleared or when there is an associated plan
        if (newRoute == null || getAssociatedPlan() != null) {
            super.notifyActiveRouteListeners(newRoute);
        }
    }
    
    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override
    public boolean isCombined() {
        return true;
    }


    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override
    public int getTravelDistance() {
        // The result stays 0 unless the own route exists and is complete. Example: own route 12000
        // and associated route 8000, both complete and includeAssociatedPlan true, gives 20000. If
        // the associated plan or its route is incomplete, only 12000 is returned.
        int totalLength = 0;
        if (hasOwnRoute) {
            SigRoute ownRoute = getRoute();
            if (ownRoute != null && ownRoute.complete()) {
                totalLength = ownRoute.getRouteSummary().getTravelDistance();
                if (includeAssociatedPlan) {
                    SigRoutePlan combinedPlan = getAssociatedPlan();
                    if (combinedPlan != null && combinedPlan.complete()) {
                        SigRoute combinedRoute = combinedPlan.getRoute();
                        if (combinedRoute != null && combinedRoute.complete()) {
                            totalLength += combinedRoute.getRouteSummary().getTravelDistance();
                        }
                    }
                }
            }
        }
        return totalLength;
    }
        
    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override
    public long adjustRemainingTravelTime() {
        // Only the associated route's travel time is returned, not the own route's; the result is
        // 0 when the associated plan is excluded, missing or incomplete.
        long totalTime = 0;
        // Only when the associated plan is complete then include its remaining time
        if (includeAssociatedPlan) {
            SigRoutePlan combinedPlan = getAssociatedPlan();
            if (combinedPlan != null && combinedPlan.complete()) {
                SigRoute combinedRoute = combinedPlan.getRoute();
                if (combinedRoute != null && combinedRoute.complete()) {
                    totalTime = combinedRoute.getRouteSummary().getTravelTime();
                }
            } 
        }
        
        return totalTime;
    }
    
    
    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override
    public TimeZone getDestinationTimeZone() {
        TimeZone timeZone = null;
        
        // When includeAssociatedPlan is true, the associated route decides the time zone even if
        // an own route exists. Otherwise the own route is used. The result is null if the chosen
        // route is missing or incomplete.
        SigRoute route = null;
        if (includeAssociatedPlan) {
            SigRoutePlan combinedPlan = getAssociatedPlan();
            if (combinedPlan != null && combinedPlan.complete()) {
                route = combinedPlan.getRoute();
            }
        } else if (hasOwnRoute) {
            route = getRoute();
        } 
        
        if (route != null && route.complete()) {
            timeZone = route.getRouteSummary().getDestinationTimeZone();
        }
        
        return timeZone;
    }
    
    /**
     * False by default, so distance, time and time zone leave the associated plan out.
     */
    private boolean includeAssociatedPlan = false;
    
    public boolean getWasStarted() {
        return wasStarted;
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override public boolean equals(Object other) {
        boolean result = super.equals(other);
        return result;
    }
    
    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override public int hashCode() {
        int hashCode = super.hashCode();
        return hashCode;
    }
    
    @Override
    public void setArrived() {
        // The associated plan must be a SigABRoutePlan; any other type throws ClassCastException
        // here.
        SigABRoutePlan associated = (SigABRoutePlan) getAssociatedPlan();
        if (associated != null) {
            // The state is read before removal and destruction, which may change it.
            wasStarted = getState() == SigRoutePlan$State.STARTED;
            
            removeAssociatedPlan(associated);
            
            // With no intended route there is nothing to hand on, so normal arrival handling runs
            // instead.
            SigRoute intendedRoute = associated.getRoute();
            if (intendedRoute != null) {
                /* Hand the associated plan on once the current route becomes invalid */
                SigRoute currentRoute = getRoute();
                // getRoute must return a non-null route here because it is dereferenced. The
                // listener keeps the owner, the detached plan and its route until the INVALID
                // state arrives.
                currentRoute.addListener(new ArrivalDestructionListener(this, associated, intendedRoute));

                // The associated plan was removed at the start of this branch, so the destroyPlan
                // override no longer reaches it, and it stays alive for destroyArrivedPlan.
                destroyPlan(true);
            } else {
                super.setArrived();
            }
        } else {
            super.setArrived();
        }
    }
    
    /**
     * Waits on the current route and calls destroyArrivedPlan on the owner with the stored plan
     * and route when that route becomes INVALID.
     */
    static final class ArrivalDestructionListener implements SigRoute$StateChangeListener {

        final SigCombinedBaseRoutePlanDbS owner;
        private final SigABRoutePlan abPlan;
        private final SigRoute route;

        public ArrivalDestructionListener(SigCombinedBaseRoutePlanDbS owner, SigABRoutePlan abPlan, SigRoute route) {
            this.owner = owner;
            this.abPlan = abPlan;
            this.route = route;
        }
        
        @Override
        public final void onStateChange(final SigRoute sigRoute, final Route.State thatState) {
            // Only INVALID triggers the hand-over; every other state change is ignored.
            switch(thatState) {
                case INVALID:
                    owner.destroyArrivedPlan(this.abPlan, this.route);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Subclasses decide what happens to the detached AB plan and its intended route after the
     * arrived route becomes invalid.
     */
    protected abstract void destroyArrivedPlan(SigABRoutePlan abPlan, SigRoute route);
    
    @Override
    public abstract RoutePlan copy();

    @Override
    public abstract RoutePlan copy(boolean detached);

    @Override
    public abstract SigRoutePlan getAlternativesRoutePlan();
    
    /* 
     * True for this plan, its associated plan and its parent plan
     */
    @Override
    public boolean contains(SigRoutePlan sigRoutePlan) {
        // The checks use equals, not identity. The result is true when the argument equals this
        // plan, the first associated plan or the parent plan.
        boolean contains = true;
        
        if (!equals(sigRoutePlan)) {
            SigRoutePlan associated = getAssociatedPlan();
            if (associated == null || !associated.equals(sigRoutePlan)) {
                SigRoutePlan parent = getParentPlan();
                if (parent == null || !parent.equals(sigRoutePlan)) {
                    contains = false;
                }   
            }
        }
    
        return contains;
    }

    @SuppressWarnings("checkstyle:redundantmodifier") // we do not want extension
	@Override
    protected final void onPlanComplete() {
        // The flag is set before the superclass completion handling, so code running from it
        // already sees an own route.
        hasOwnRoute = true;
        super.onPlanComplete();
    } 
    
    @Override public SigRoute getRouteById(long routeId) {    
        // The own routes are searched first; the associated plan is asked only when none of them
        // has the id.
        SigRoute route = super.getRouteById(routeId);
        if (route == null) {
            SigRoutePlan associatedPlan = getAssociatedPlan();
            if (associatedPlan != null) {
                route = associatedPlan.getRouteById(routeId);
            }
        }
        return route;
    }
    
    
    @Override
    public List<RouteModeSegment> getRouteModes() {
        
        // Segments come in travel order: the own route first, marked TRACK if its plan is a track
        // route and DRIVING otherwise, then the associated plan's segments. No own route means an
        // empty list, even if an associated plan exists.
        List<RouteModeSegment> modeSegments = new ArrayList<RouteModeSegment>();
        
        SigRoute route = getRoute();
        if (route != null) {
                RouteModeSegment segment = new SigRouteModeSegment(//
                                route.getId(), //
                                route.getRouteOffset(), //
                                route.getRouteSummary().getTravelDistance(), //
                                route.getPlan().isTrackRoute()? RouteModeSegment.ModeType.TRACK : RouteModeSegment.ModeType.DRIVING, //
                                true);
            
                modeSegments.add(segment);
            
                SigRoutePlan plan = getAssociatedPlan();
                if (plan != null) {
                    List<RouteModeSegment> planSegments = //
                                    plan.getRouteModes();
                
                    modeSegments.addAll(planSegments);
                }                
        }
        
        return modeSegments;
    }
    

	@Override
	public void activateRoute(SigRoute route) {
		// The request is dropped completely while the plan is invalid. An already active route is
		// announced to listeners again instead of being activated, and the override above still
		// filters that announcement.
		if (!isInvalid()) {
			if (route.isActive()) {
	         	notifyActiveRouteListeners(route); 
	         	
	            if (Log.debugEnabled) { new StringBuilder("activating route that is already active: ").append(route.getRouteHandle()); }
	        } else {
			    super.activateRoute(route);
			    
			    if (route.isActivating()) {
	                if (Log.debugEnabled) { new StringBuilder("activating route that is already active: ").append(route.getRouteHandle()); }
	            }
			}
		}
	}        
	
    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override
    public boolean isActive() {
        // The plan counts as active only if the superclass says so and an associated plan exists
        // and is planned.
        boolean active = super.isActive();
        
        if (active) {
            SigRoutePlan plan = getAssociatedPlan();
            active = plan != null && plan.isPlanned();
        }
        
        return active;
    }

    @Override public SigRoute getRoute(Long key) {
    	// Lookup by key follows the same order: own routes first, then the associated plan.
    	SigRoute route = super.getRoute(key);
    	
    	if (route == null) {
            SigRoutePlan plan = getAssociatedPlan();
            
            if (plan != null) {
            	route = plan.getRoute(key);
            }
    	}
    	
        return route;
    }
    
}
