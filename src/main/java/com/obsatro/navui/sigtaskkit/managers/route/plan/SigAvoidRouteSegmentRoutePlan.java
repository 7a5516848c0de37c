package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$ReplanningStateChangeListener;

/**
 * This plan tries to offer a route around an avoidable road block. If an alternative route is
 * found, the settings decide if the alternative automatically becomes active or not.
 */
public class SigAvoidRouteSegmentRoutePlan extends SigContainerRoutePlan 
    implements SigRoutePlan$ReplanningStateChangeListener {
	
	/**
	 * Defines how we try to get away from the affected route segment.
	 *
	 */
	enum AvoidStrategy {
		/**
		 * Default value; no strategy chosen yet.
		 */
		NOT_SET,
		/**
		 * We avoid the exact route segment. 
		 */
		AVOID_ROUTE_SEGMENT,
		/**
		 * We navigate away at the first junction.
		 */		
		AVOID_FIRST_TURN
	}	

    /**
     * The actual (avoid) road block to avoid.
     */
    private SigAvoidableRouteSegment routeSegment;
    
    /**
     * A route segment must be set before createRoutePlan or doCreateAlternatives is called, or
     * they throw IllegalStateException.
     */
    public SigAvoidRouteSegmentRoutePlan(SigTaskContext sigTaskContext, Itinerary itineraryElement) {
        super(sigTaskContext, itineraryElement);
    }
    
    /**
     * Creates a plan from the given plan.
     * @param sigRoutePlan the plan
     */
    public SigAvoidRouteSegmentRoutePlan(SigRoutePlan sigRoutePlan) {
        super(sigRoutePlan);
    }

    /**
     * Creates a plan from the given plan.
     * @param sigRoutePlan the plan
     */
    public SigAvoidRouteSegmentRoutePlan(SigRoutePlan sigRoutePlan, boolean keepReference) {
        super(sigRoutePlan, keepReference);
    }

    @Override
    public long getConstructionHandle() {
        return -3L;
    }
    
    
    /**
     * Sets the route segment to avoid.
     * 
     * @param thatRouteSegment the route segment to avoid
     */
    public void setRouteSegment(RouteSegment thatRouteSegment) {
        // Null is accepted here. Any segment that is not a SigAvoidableRouteSegment throws
        // ClassCastException.
        this.routeSegment = (SigAvoidableRouteSegment) thatRouteSegment;
    }
    
    /**
     * Returns the route segment to avoid.
     * 
     * @return the route segment to avoid
     */
    public RouteSegment getRouteSegment() {
        return this.routeSegment; 
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.route.plan.SigContainerRoutePlan
     * .createRoutePlan()
     * 
     */
    @Override
    public void createRoutePlan() {
        if (null == routeSegment) {
            throw new IllegalStateException("The route semgent to avoid is null");
        }
        
        // A parent plan is required; it is dereferenced without a null check.
        SigRoutePlan parent = getParentPlan();
        SigRoute parentRoute = parent.getRoute();
        
        // If the parent is replanning onto a route other than the one the segment lies on, the
        // vehicle is deviating and the segment no longer applies.
        if (!(parent.isReplanning() && (parentRoute != null) && (routeSegment.getRouteId() != parentRoute.getId()))) {
            boolean segmentPassed = routeSegment.getState() == SigAvoidableRouteSegment.State.PASSED;
            
            if (segmentPassed) {
                failPlan((SigRouteCriteria)null, 9);
            } else {
                // Registering here lets onDeviationState destroy this plan as soon as the parent
                // starts replanning.
                parent.addReplanningStateChangeListener(this);
                
                // A copy is used so that clearing avoid references does not change the parent's
                // criteria.
                SigRouteCriteria criteria = (SigRouteCriteria) parent.getCriteria().copy();
                
                if (criteria.isAvoidCriteria()) {
                    criteria.clearAvoidReferences();
                }
                
                addCriteriaToContainer(criteria);
                
                super.createRoutePlan();
            }
        } else {
            failPlan((SigRouteCriteria)null, FailureCode.DEVIATING.getCode());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.route.plan.SigContainerRoutePlan
     * .activateRoute(SigRoute route)
     * 
     */
    @Override
    public void activateRoute(SigRoute route) {
        // Cleared first so that getRoutes and getAlternativeRoutes no longer report the proposal
        // once any route is activated.
        alternativeRoute = null;
        
        // Activating the route that is already active means no detour was taken. The plan is
        // dropped and the parent is reinstated.
        if (route.isActive()) {
            destroyPlan(false
                    );
        } else {
            SigRoutePlan plan = route.getPlan();
            
            SigRoutePlan parent = getParentPlan(); 
            /*
             * Move the first plan associated to a combined parent over to the plan
             * of the activated route
             */
            if (parent.isCombined()) {
                // Only the first associated plan of a combined parent moves, so it follows the
                // activated route and is not left behind.
                List<SigRoutePlan> plans = parent.getAssociatedPlans();
                SigRoutePlan ownPlan = plans.isEmpty() ? null : plans.get(0); 
                if (ownPlan != null) {
                    parent.removeAssociatedPlan(ownPlan);
                    plan.addAssociatedPlan(ownPlan);
                }
            } 
            
            super.activateRoute(route);
        }
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.route.plan.SigContainerRoutePlan
     * .destroyPlan(boolean force)
     * 
     */
    @Override
    public void destroyPlan(boolean force) {
        
        SigRoutePlan parent = getParentPlan();
        
        if (parent != null) {
            // The listener is removed first, so the parent's replanning during reinstatePlan
            // cannot call onDeviationState on this plan while it is being torn down.
            parent.removeReplanningStateChangeListener(this);
            
            parent.removeAssociatedPlan(this);
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("reinstatePlan(").append(getConstructionHandle()).append(",")
                        .append(parent.getConstructionHandle()).append(")");
            }
            parent.reinstatePlan();
            
        }
        
        super.destroyPlan(force);
    }
    
    
    /**
     * {@inheritDoc}
     * Plans are equal when the parents are equal and both avoid the same route segment.
     * 
     */
    @SuppressWarnings("checkstyle:redundantmodifier")
	@Override
    public boolean equals(Object other) {
        boolean result;
        
        // A null segment equals only another null segment. hashCode combines super's hash with the
        // segment in the same way.
        result = super.equals(other) && other instanceof SigAvoidRouteSegmentRoutePlan; 
        
        if (result) {
            SigAvoidRouteSegmentRoutePlan that = (SigAvoidRouteSegmentRoutePlan) other;
            
            if (routeSegment == null) {
                result = that.getRouteSegment() == null;
            } else {
                result = routeSegment.equals(that.getRouteSegment());
            }
        }
       
        return result;
    }
    
    @SuppressWarnings("checkstyle:redundantmodifier")
    @Override
    public int hashCode() {
        int result = 0;
        result = super.hashCode();
        result = result * 31 + ComparisonUtil.hashCodeOfObject(routeSegment);
        
        return result;
    }
    
    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.route.plan.SigContainerRoutePlan
     * .doCreateAlternatives(SigRoutePlan)
     * 
     */
    @Override
    public void doCreateAlternatives(SigRoutePlan plan) {
        if (null == routeSegment) {
            throw new IllegalStateException("The route segment to avoid is null");
        }

        boolean segmentPassed = routeSegment.getState() == SigAvoidableRouteSegment.State.PASSED;
        
        if (segmentPassed) {
            failPlan((SigRouteCriteria)null, 9);
        } else {
        
            SigRoutePlan target = createAvoidRoadBlockPlan();

            // The plan passed in is released before the avoid plan is configured; from here on
            // only target is used.
            plan.release();
            
            // These are the criteria copied in createRoutePlan, with the avoid references already
            // cleared.
            SigRouteCriteria criteria = getCriteriaForContainer().get(0);
    	    int segmentLoRouteOffset = routeSegment.getStartRouteOffset();
    	    int segmentAvoidDistance = routeSegment.getEndRouteOffset() - segmentLoRouteOffset;
    	    int loRouteOffset        = getParentPlan().getRouteOffset();
    		boolean isDriving        = getCurrentPositionManager().isDriving();
    		// Reset on each run; doBetterRouteProposal rejects every proposal while it stays
    		// NOT_SET.
    		avoidStrategy = AvoidStrategy.NOT_SET;

    		if (!isDriving) {
    			/* Check whether we are before or within the segment when not driving
    			 * Try to avoid the exact route segment when lying before the start of the
    			 * affected route segment */
    			if (segmentLoRouteOffset > loRouteOffset) {
    				if (Log.verboseEnabled) {
    					new StringBuilder("Not driving and before the segment, avoid from offset ")
    							.append(segmentLoRouteOffset).append(", distance ").append(segmentAvoidDistance);
    				}
    			
    				avoidStrategy = AvoidStrategy.AVOID_ROUTE_SEGMENT;
	    		    criteria.setAvoidDistance(getRoute(), segmentLoRouteOffset, segmentAvoidDistance);
    			} else {
    				/* Within the segment limit ourselves to take the first turn */
                    if (loRouteOffset - segmentLoRouteOffset < 100) {
    					avoidStrategy = AvoidStrategy.AVOID_FIRST_TURN;
    	    			/* Navigate away from the first junction */
    	    			criteria.setAvoidRoadBlock(getRoute(), -1);
    				}
    			}
    		} else {		
    			CurrentMotion currentMotion = getCurrentPositionManager().getCurrentMotion();

    			/* Check whether we are close before the segment when driving; 
    			 * do not try to avoid the exact route segment when lying within 3
    			 * seconds before the start of the affected segment. 
    			 * Otherwise try to avoid the exact route segment.
    			 */
    			if (currentMotion != null && currentMotion.getCurrentSpeed() > 0) {
    				/* What is the estimated time before we hit the start of the segment */
    				long aheadByInSeconds = currentMotion.getCurrentSpeed() / 3600;
	
    				int distanceAheadBy = segmentLoRouteOffset - loRouteOffset;
	
	    			if (distanceAheadBy > 0) {
	    				/* A speed too low to give whole units per second counts as far ahead */
	    				long timeAheadInSeconds = aheadByInSeconds > 0 ? distanceAheadBy / aheadByInSeconds : Long.MAX_VALUE;
	
	    				if (timeAheadInSeconds < 3) {
	    	    			/* Navigate away from the first junction */
	    	    			avoidStrategy = AvoidStrategy.AVOID_FIRST_TURN;
	
	    	    			criteria.setAvoidRoadBlock(getRoute(), -1);
	    				} else {
	    					if (Log.verboseEnabled) {
	    						new StringBuilder("Is driving and before the segment, avoid from offset ")
	    								.append(segmentLoRouteOffset).append(", distance ").append(segmentAvoidDistance);
	    					}
	    				
	    					avoidStrategy = AvoidStrategy.AVOID_ROUTE_SEGMENT;
		    			    criteria.setAvoidDistance(getRoute(), segmentLoRouteOffset, segmentAvoidDistance);
	    				}
	    			} else {
	    				if (loRouteOffset - segmentLoRouteOffset < 100) {
	    					avoidStrategy = AvoidStrategy.AVOID_FIRST_TURN;
	    	    			/* Navigate away from the first junction */
	    	    			criteria.setAvoidRoadBlock(getRoute(), -1);
	    				}
	    			}
	    		}
    		}
    		
    		// If no branch set an avoid, there is nothing to plan around and the plan fails with
    		// 9.
    		if (!criteria.isAvoidCriteria()) {
                failPlan((SigRouteCriteria)null, 9);
    		} else {
                // Only one alternative is presented at a time.
                criteria.setNumberOfAlternatives(0);

                target.setCriteria(criteria);
                
                addAssociatedPlan(target);

                target.createRoutePlan();
    		}
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.route.plan.SigContainerRoutePlan
     * .doBetterRouteProposal(final SigRoutePlan, final SigRoute,
     *                        final RoutePlanningTask.RoutePlanningProposalListener.ProposalType,
     *                        final int)
     * 
     */
    @Override
    public void doBetterRouteProposal(final SigRoutePlan associatedPlan, final SigRoute alternativeRoute, 
    									 final RoutePlanningTask.RoutePlanningProposalListener.ProposalType proposalType, final int timeTakenInSeconds) {
    	
    	SigRoute activeRoute = getRoute();
    	
    	if (avoidStrategy != AvoidStrategy.NOT_SET) {
        	// A decision point of -1, or one equal to the active route's travel distance, means
        	// the alternative does not leave the route anywhere useful.
        	boolean replanInsideSegment = (activeRoute != null) && (alternativeRoute.getDecisionPointOffset() != -1) && 
        							  	  (alternativeRoute.getDecisionPointOffset() != activeRoute.getRouteSummary().getTravelDistance());
	     	if (!replanInsideSegment) {
	     		proposeAlternative(null, 9);
	     	} else if ((avoidStrategy == AvoidStrategy.AVOID_FIRST_TURN) && (routeSegment != null) && 
	     			   (alternativeRoute.getDecisionPointOffset() < routeSegment.getEndRouteOffset())) {
	     		proposeAlternative(alternativeRoute, 0);
	     	} else if ((routeSegment != null) && (alternativeRoute.getDecisionPointOffset() <= routeSegment.getStartRouteOffset())) {
	     		proposeAlternative(alternativeRoute, 0);
			} else {
				proposeAlternative(null, 9);
			}
    	} else {
    		proposeAlternative(null, 9);
    	}
    }

    /**
     * Keeps the given alternative route. When avoid route segments are activated automatically
     * the alternative is activated, or the plan fails when there is none; otherwise full progress
     * is reported.
     */
    private void proposeAlternative(SigRoute route, int failureCode) {
        // Stored even when it is null, so a failed proposal clears any earlier alternative.
        alternativeRoute = route;
        if (!getSettingsManager().autoActivateAvoidRouteSegment()) {
            // Without auto-activation, the alternative is only offered: progress is reported as
            // complete and the user decides.
            setProgress(1, 100);
            notifyRoutePlanningProgress(100);
        } else if (route != null) {
            activateRoute(route);
        } else {
            failPlan((SigRouteCriteria) null, failureCode);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.route.plan.SigContainerRoutePlan
     * .doRoutePlanningFailed(final SigRoutePlan, final int,
     *                        final Criteria)
     * 
     */
    @Override
    public void doRoutePlanningFailed(final SigRoutePlan associatedPlan,
            										    final int failureReason,
                                                         final RoutePlan.Criteria relaxedCriteria) {
	 	proposeAlternative(null, 9);
    }

    
    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.route.plan.SigContainerRoutePlan
     * .findAlternatives()
     * 
     */
    @Override
    public void findAlternatives() {
        // we should not be finding alternatives, as we only present one alternative at a time.
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan.ReplanningStateChangeListener
     * .onDeviationState(long, boolean)
     * 
     */
    @Override
    public void onDeviationState(long handle, boolean replanning) {
        // Only the start of replanning ends the plan. The isDestroyed check stops a second
        // destroy.
        if (!setInvalid2() && replanning) {
            // Deviating ends this plan
            releaseResources();
            destroyPlan(true);
        }
    }
    
    @Override
    public  List<SigRoute> getRoutes() {
    	List<SigRoute> routes = new ArrayList<SigRoute>();
    	
    	if (!setInvalid2()) {
    		SigRoute ownRoute = getRoute();
    		
    		// The alternative is listed only alongside an own route, own route first. The list is
    		// empty after destruction.
    		if (ownRoute != null) {
    			routes.add(ownRoute);
    			
    			if (alternativeRoute != null) {
    				routes.add(alternativeRoute);
    			}
    		}
    	}
    	
    	return routes;
    }

	/*
     * Returns all alternative routes
     * @see com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan
     * .getAlternativeRoutes()
     * 
     */
    @Override
    public List<Route> getAlternativeRoutes() {
        List<Route> answer = new ArrayList<Route>();
        
        if (alternativeRoute != null) {
            answer.add(alternativeRoute);
        }
        
        return answer; 
    }

    
    /**
     * The alternative route found (if any).
     */
    private SigRoute alternativeRoute = null;
    
	/**
     * Currently used strategy to avoid the route segment.
     */
    private AvoidStrategy avoidStrategy = AvoidStrategy.NOT_SET;
}
