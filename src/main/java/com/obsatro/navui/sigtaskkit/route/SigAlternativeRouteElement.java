package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

/**
 * Implementation for RouteElement, to be included in the RouteElementsTask for alternative route
 * proposals.
 */
public final class SigAlternativeRouteElement implements RouteElementsTask.RouteElement {

    /**
     * Fixed at construction from the alternative route's id and used as the suffix of
     * routeElementId().
     */
    private final long routeId;

    private final int decisionPointOffset;

    private final SigRoute mainRoute;

    private final SigRoute alternativeRoute;

    private String iconUri;

    /**
     * Starts as FAR_AWAY until one of the setters changes it; getUpdateType(int) never writes this
     * field.
     */
    private RoutePlanningTask.RoutePlanningProposalListener.UpdateType updateType = RoutePlanningTask.RoutePlanningProposalListener.UpdateType.FAR_AWAY;

    /**
     * Constructs an alternative route element.
     * 
     * @param mainRoute
     *        The main route used to calculate the time difference with the alternative route.
     * @param alternativeRoute
     *        The alternative route for which to construct a alternative route element.
     */
    public SigAlternativeRouteElement(SigRoute mainRoute, SigRoute alternativeRoute) {
        this.routeId = alternativeRoute.getId();
        this.mainRoute = mainRoute;
        this.alternativeRoute = alternativeRoute;
        // This offset is read once at construction and served by distanceTo(), while
        // getUpdateType(int) reads the route's current offset each time.
        this.decisionPointOffset = alternativeRoute.getDecisionPointOffset();
    }

    @Override
    public String routeElementId() {
        // The id is the type prefix followed by the decimal route id, so route id 42 ends in "42".
        return getType().getIdPrefix() + Long.toString(routeId);
    }

    @Override
    public int distanceTo() {
        return decisionPointOffset;
    }

    @Override
    public RouteElementsTask$RouteElementType getType() {
        return RouteElementsTask$RouteElementType.ALTERNATIVE_ROUTE;
    }

    @Override
    public int length() {
        // Reported as a point with no length, at the decision point.
        return 0;
    }

    @Override
    public long parameter0() {
        final RouteSummary mainRouteSummary = mainRoute.getRouteSummary();
        final RouteSummary altRouteSummary = alternativeRoute.getRouteSummary();
        if (altRouteSummary != null && mainRouteSummary != null) {
            // Positive when the alternative is quicker, e.g. main 1800 and alternative 1500 give
            // 300, in the summaries' travel-time units.
            return mainRouteSummary.getTravelTime() - altRouteSummary.getTravelTime();
        }
        return -1; // -1 means travel time is unknown
    }

    @Override
    public long parameter1() {
        return 0;
    }

    @Override
    public long parameter2() {
        // The same Long.MIN_VALUE that SigClientRouteElement returns from parameter2 when no delay
        // is set.
        return Long.MIN_VALUE;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + decisionPointOffset;
        result = prime * result + ((iconUri == null) ? 0 : iconUri.hashCode());
        // Folds the 64-bit id into an int by XORing its high and low halves.
        result = prime * result + (int) (routeId ^ (routeId >>> 32));
        result = prime * result + ((updateType != null) ? updateType.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SigAlternativeRouteElement other = (SigAlternativeRouteElement) obj;
        if (decisionPointOffset != other.decisionPointOffset) {
            return false;
        }
        if (iconUri == null) {
            if (other.iconUri != null) {
                return false;
            }
        } else if (!iconUri.equals(other.iconUri)) {
            return false;
        }
        if (routeId != other.routeId) {
            return false;
        }
        if (updateType != other.updateType) {
            return false;
        }
        return true;
    }
    
    /**
     * Gets the route of this element.
     * 
     * @return The Route object.
     */
    public SigRoute getAlternativeRoute() {
        return alternativeRoute;
    }

    /**
     * Sets the icon URI.
     * 
     * @param iconUri
     *        The icon URI.
     */
    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    /**
     * Gets the icon URI.
     * 
     * @return The icon URI.
     */
    @Override
    public String getIconUri() {
        return iconUri;
    }

    @Override
    public String parameter3(String key) {
        return null;
    }

    /**
     * Gets the update type indicating the importance of this alternative route.
     * 
     * @return Update type of {@see RoutePlanningProposalListener.UpdateType}.
     */
    public RoutePlanningTask.RoutePlanningProposalListener.UpdateType getUpdateType() {
        return updateType;
    }

    /**
     * Sets the alternative route importance to far away.
     */
    public void setFarAway() {
        this.updateType = RoutePlanningTask.RoutePlanningProposalListener.UpdateType.FAR_AWAY;
    }

    /**
     * Sets the alternative route importance to approach.
     */
    public void setApproach() {
        this.updateType = RoutePlanningTask.RoutePlanningProposalListener.UpdateType.APPROACH;
    }

    /**
     * Sets the alternative route importance to imminent.
     */
    public void setImminent() {
        this.updateType = RoutePlanningTask.RoutePlanningProposalListener.UpdateType.IMMINENT;
    }

    /**
     * Set the update type of this proposals importance.
     * 
     * @param updateType
     *        Update type {@see RoutePlanningProposalListener.UpdateType}.
     */
    public void setUpdateType(RoutePlanningTask.RoutePlanningProposalListener.UpdateType updateType) {
        this.updateType = updateType;
    }

    /**
     * Returns the current route importance based on the current route offset.
     * 
     * @param routeOffset
     *        The current offset on a route that holds this proposal.
     * @return An {@see RoutePlanningProposalListener.UpdateType} indicating the route importance.
     */
    public RoutePlanningTask.RoutePlanningProposalListener.UpdateType getUpdateType(int routeOffset) {
        // Classifies by distance left to the decision point without storing the result. An offset
        // of -1, a negative distance (point passed) or more than 10000 gives FAR_AWAY, 3001..10000
        // gives APPROACH, and 0..3000 gives IMMINENT; offset 12000 at route offset 5000 leaves
        // 7000, so APPROACH.
        RoutePlanningTask.RoutePlanningProposalListener.UpdateType type;
        int offset = alternativeRoute.getDecisionPointOffset();
        if (offset == -1) {
            type = RoutePlanningTask.RoutePlanningProposalListener.UpdateType.FAR_AWAY;
        } else {
            int remainingDistance = offset - routeOffset;
            if (remainingDistance > 10000 || remainingDistance < 0) {
                type = RoutePlanningTask.RoutePlanningProposalListener.UpdateType.FAR_AWAY;
            } else if (remainingDistance > 3000) {
                type = RoutePlanningTask.RoutePlanningProposalListener.UpdateType.APPROACH;
            } else {
                type = RoutePlanningTask.RoutePlanningProposalListener.UpdateType.IMMINENT;
            }
        }
        return type;
    }

    /**
     * Returns whether the decision point is imminent.
     * 
     * @return True if the decision point is imminent.
     */
    public boolean isImminent() {
        // Reads the stored update type, not the position-based one from getUpdateType(int).
        return updateType == RoutePlanningTask.RoutePlanningProposalListener.UpdateType.IMMINENT;
    }

}
