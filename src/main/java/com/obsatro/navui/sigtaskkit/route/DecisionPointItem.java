/*
 * Describes a decision point where an alternative route departs, measured from the current
 * position along the route. The static factory returns null unless every input needed for the
 * distance is present and non-negative, so callers must handle a null result. A built item holds
 * only fixed values.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

final class DecisionPointItem implements RouteElementsTask.DecisionPoint {

    private final int currentRouteOffset;
    private final int distanceOffset;
    private final int distanceTo;
    private final int timeDifference;
    private final long routeId;

    public static DecisionPointItem createDecisionPointItem(final int routeOffset, final SigRoute alternative) {
        DecisionPointItem retDecisionPointItem = null;
        // Example: routeOffset 1200 and decision point offset 5000 give distanceTo 3800. With
        // routeOffset 6000 the difference is -1000, so null is returned.
        if (routeOffset >= 0) {
            final Integer timeDifference = alternative.getTimeDifference();
            if (timeDifference != null) {
                final int decisionPointOffset = alternative.getDecisionPointOffset();
                if (decisionPointOffset >= 0) {
                    final int distanceTo = decisionPointOffset - routeOffset;
                    if (distanceTo >= 0) {
                        retDecisionPointItem = new DecisionPointItem(routeOffset, decisionPointOffset, distanceTo,
                                timeDifference.intValue(), alternative.getId());
                    }
                }
            }
        }
        return retDecisionPointItem;
    }

    private DecisionPointItem(final int currentRouteOffset, final int distanceOffset, final int distanceTo,
            final int timeDifference, final long routeId) {
        super();
        this.currentRouteOffset = currentRouteOffset;
        // distanceOffset holds the alternative's decision point offset, not the distance still to
        // go. The current offset is kept only for toString.
        this.distanceOffset = distanceOffset;
        this.distanceTo = distanceTo;
        this.timeDifference = timeDifference;
        this.routeId = routeId;
    }

    @Override
    public final int distanceOffset() {
        return this.distanceOffset;
    }

    @Override
    public final int distanceTo() {
        return this.distanceTo;
    }

    @Override
    public final int timeDifference() {
        return this.timeDifference;
    }

    @Override
    public final long getRouteId() {
        return this.routeId;
    }

    @Override
    public final String toString() {
        return new StringBuilder(128).append("currentRouteOffset[").append(this.currentRouteOffset)
                .append("]distanceOffset[").append(this.distanceOffset).append("]distanceTo[")
                .append(this.distanceTo).append("]timeDifference[").append(this.timeDifference)
                .append("]routeId[").append(this.routeId).append("]").toString();
    }

}
