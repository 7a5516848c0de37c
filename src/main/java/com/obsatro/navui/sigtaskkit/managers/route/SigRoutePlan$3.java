/*
 * Orders SigRoutes by decision point offset, lower first; equal offsets fall back to id, so
 * offsets 5 and 5 with ids 9 and 3 put id 3 first.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import java.util.Comparator;

final class SigRoutePlan$3 implements Comparator<SigRoute>
{
    @Override
    public final int compare(SigRoute route1, SigRoute route2)
    {
        int offsetDifference = route1.getDecisionPointOffset() - route2.getDecisionPointOffset();
        if (offsetDifference == 0)
            return (int)(route1.getId() - route2.getId());
        return offsetDifference;
    }
}
