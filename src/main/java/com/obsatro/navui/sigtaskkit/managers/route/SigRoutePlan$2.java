package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.route.Route;

import java.util.Comparator;

/**
 * Orders routes by timestamp, oldest first; routes with equal timestamps are ordered by id.
 */
final class SigRoutePlan$2 implements Comparator<Route>
{
    @Override
    public final int compare(Route paramRoute1, Route paramRoute2)
    {
        // Both arguments must be SigRoute instances, or the cast throws ClassCastException.
        long l = Long.compare(((SigRoute)paramRoute1).getTimestamp(), ((SigRoute)paramRoute2).getTimestamp());
        if (l == 0L)
            return Long.compare(paramRoute1.getId(), paramRoute2.getId());
        return (int)l;
    }
}
