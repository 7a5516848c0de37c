package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;
import com.obsatro.navui.sigtaskkit.route.SigDecideBySteeringRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.Log;

/**
 * Avoid route plan to use with DbS.
 * Until its own route has been activated, this plan hands route requests and route
 * activation over to its parent plan.
 */
public class SigAvoidRoutePlanDbS extends SigDecideBySteeringRoutePlan {

	/**
	 * Stays false until activateRoute runs with no parent plan; nothing shown resets it. Until
	 * then getRoute, onRoute and activateRoute defer to the parent.
	 */
	private boolean ownRouteActivated = false;
    
    /**
     * Constructor.
     * @param sigTaskContext the task context
     * @param itinerary the itinerary
     */
    public SigAvoidRoutePlanDbS(SigTaskContext sigTaskContext, Itinerary itinerary) {
        super(sigTaskContext, itinerary);
        
        // The plan adds to the trip until its own route is activated; activateRoute then switches
        // it to REPLACE.
        setBehaviour(Trip.TripBehaviour.ADD);
    }

    /**
     * Constructor.
     * @param sigRoutePlan a plan
     */
    public SigAvoidRoutePlanDbS(SigRoutePlan sigRoutePlan) {
        super(sigRoutePlan);

        setBehaviour(Trip.TripBehaviour.ADD);
    }
    
    public SigAvoidRoutePlanDbS(SigRoutePlan sigRoutePlan, boolean keepReference) {
        super(sigRoutePlan, keepReference);

        setBehaviour(Trip.TripBehaviour.ADD);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // overruling general behavior on route state changes
    @Override
    public void onRoute(long routeHandle, Long key, Route.RouteType routeType) {
        // Before the own route is activated, a route that arrives with a null key fails the plan
        // instead of being taken on.
        if (!ownRouteActivated && key == null) {
            failPlan((SigRouteCriteria) getCriteria(), -10001);
        } else {
            super.onRoute(routeHandle, key, routeType);
        }
    }    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // overruling general get route: only when the own route is not yet activated
    @Override
    public SigRoute getRoute() {
        SigRoute route;
        
        // Before activation this plan shows the parent's route. It returns null when there is no
        // parent.
        if (!ownRouteActivated) {
            SigRoutePlan sigRoutePlan = getParentPlan();
            route = (sigRoutePlan != null) ? sigRoutePlan.getRoute() : null;
        } else {
            route = super.getRoute();
        }
        
        return route;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // overruling general remove route: only when the own route is not yet activated
    @Override
    public void removeRoute(SigRoute route) {
    	// While the parent still owns the route, removing a route fails the plan. The route is
    	// still removed by super afterwards.
    	if (!ownRouteActivated && getParentPlan() != null) {
    		failPlan((SigRouteCriteria)getCriteria(), -10001);
    	}
        
        super.removeRoute(route);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // overruling the activate route 
    @Override
    public void activateRoute(SigRoute route) {
        if (!ownRouteActivated) {
            SigRoutePlan parentPlan = getParentPlan();
            // With a parent, activation is forwarded and the flag stays false, so every later call
            // is forwarded too.
            if (parentPlan != null) {
            	parentPlan.activateRoute(route);
            } else {
                // Only the first activation without a parent takes this branch; later calls go to
                // super.activateRoute. This path only marks the route activating.
                ownRouteActivated = true;

                setBehaviour(Trip.TripBehaviour.REPLACE);

                ((SigRouteCriteria) getCriteria()).clearAvoidReferences();

                route.setActivating();
            }
            
        } else {
            super.activateRoute(route);
        }
    }    
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // overruling general on alternative route changed: only when the own route is not yet activated
    @SuppressWarnings("checkstyle:redundantmodifier") // we do not want extension
    @Override protected final void onAlternativeRouteChanged(SigRoute alternativeRoute) {
        if (ownRouteActivated) {
            super.onAlternativeRouteChanged(alternativeRoute);	
        } else if (alternativeRoute.isAlternative()) {
            // Before activation, only alternatives with a valid reference are proposed, as FASTER.
            // intValue truncates the Long time difference.
            if (hasValidReference(alternativeRoute)) {
        		notifyFasterRouteFound(alternativeRoute,
						       RoutePlanningTask.RoutePlanningProposalListener.ProposalType.FASTER,
				   		       alternativeRoute.getTimeDifference().intValue());
        	}
        } else {
            if (Log.errorEnabled) { new StringBuilder("produced route without a reference...:").append(alternativeRoute); }

            // A route that is not an alternative cannot be used by this plan, so it is dropped and
            // the plan fails.
            removeRoute(alternativeRoute);
            
            failPlan((SigRouteCriteria) getCriteria(), -10001);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * {@inheritDoc}
     * 
     * @param other
     *            The object to check for equality.
     *            
     * @return Returns true if and only if the parents are equal.
     */
    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override public boolean equals(Object other) {
        // Equality and hashCode both come from super alone, which keeps the pair consistent.
        boolean result = super.equals(other);
        return result;
    }
    
    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override public int hashCode() {
        int hashCode = super.hashCode();
        return hashCode;
    }
    
}
